package com.valdarix.game.damage;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.events.HitListener;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.Tower;

/**
 * Applies damage from a tower to a creep: the creep loses life, the tower and its player record
 * the hit, the tower's hit listeners hear of it with the given source, and a kill pays the
 * creep's bounty, raised by the tower's currency bonus and the player's Gold Digger.
 */
public final strictfp class DamageEvents {
    private static final int CRIT_COLOR = 0xffcc33;

    public void apply(Object source, Tower tower, Creep target, double damage, int damageType, boolean crit) {
        if (!target.isAlive() || damage <= 0) return;
        final double dealt = target.damage(damage);
        final Position room = tower.getRoom();
        tower.recordHit(target, dealt);
        if (room != null) room.recordHit(tower, dealt);
        final SimState state = Profile.getInstance();
        final Game game = state.game;
        if (crit && game != null && game.floatingTexts.isEnabled()) {
            game.showText(target, state.formatter.format(dealt) + "!", CRIT_COLOR);
        }
        for (HitListener listener : tower.hitListeners) listener.onHit(source, target, damage, damageType);
        if (!target.isAlive() && target.getLife() <= 0) kill(state, tower, room, target);
    }

    private void kill(SimState state, Tower tower, Position room, Creep creep) {
        final int raised = Math.round(creep.getDefinition().bounty * tower.getCurrencyBonus());
        final int bounty = room != null ? room.raiseBounty(raised) : raised;
        tower.recordKill(creep, bounty);
        if (room != null) {
            state.rewards.reward(room, tower, bounty);
            room.recordKill(tower, creep, bounty);
        }
    }
}
