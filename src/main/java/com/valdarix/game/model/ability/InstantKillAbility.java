package com.valdarix.game.model.ability;

import com.valdarix.ability.HitAbility;
import com.valdarix.game.Profile;
import com.valdarix.game.damage.DamageEvents;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.Tower;

/**
 * A creep that a hit of the owning tower leaves with less than the threshold of its life is
 * killed. Immune creeps are spared.
 */
public abstract strictfp class InstantKillAbility extends HitAbility {
    private final DamageEvents damageEvents = Profile.getInstance().damageEvents;

    /**
     * @return The part of its life below which a hit creep dies, 10%.
     */
    protected float getThreshold() {
        return 0.1f;
    }

    @Override
    public void onHit(Object source, Creep target, double damage, int damageType) {
        if (source == this || !target.isAlive() || target.isImmune()) return;
        if (target.getLife() < getThreshold() * target.getMaxLife()) {
            damageEvents.apply(this, (Tower) getOwner(), target, target.getLife(), damageType, false);
        }
    }
}
