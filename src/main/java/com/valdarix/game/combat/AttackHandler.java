package com.valdarix.game.combat;

import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.Tower;
import com.valdarix.random.RandomSource;

/**
 * Resolves the attacks of towers: a roll to miss, a damage roll between the tower's minimum and
 * maximum, crits, and the tower's factor against the creep. The damage goes through DamageEvents.
 */
public final strictfp class AttackHandler {
    /** The chance of a tower with normal luck to miss. */
    private static final float MISS_CHANCE = 0.05f;

    /**
     * @param source The ability that attacks; it is the source of the hit.
     */
    public void attack(Object source, Tower tower, Creep creep) {
        if (tower.isRemoved() || !creep.isTargetable()) return;
        final SimState state = Profile.getInstance();
        final RandomSource random = state.random;
        if (random.nextFloat() * tower.getLuck() < MISS_CHANCE) {
            tower.miss();
            return;
        }
        final int sureCrits = tower.getMulticrit();
        final int crits = sureCrits + (tower.rollChance(tower.getCritChance() - sureCrits, creep) ? 1 : 0);
        double damage = random.nextFloatInRange(tower.getMinDamage(), tower.getMaxDamage());
        damage *= (1 + crits * tower.getCritDamage()) * tower.getDamageFactor(creep);
        state.damageEvents.apply(source, tower, creep, damage, 0, crits > 0);
    }
}
