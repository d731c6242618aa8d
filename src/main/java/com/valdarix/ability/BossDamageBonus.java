/*
 * Levels a tower's damage against bosses: LeveledBonus computes the amount from fixed rates, and
 * applyValue adds it to the owning tower, negated when the old amount is withdrawn.
 */
package com.valdarix.ability;

import com.valdarix.game.unit.Tower;

public abstract strictfp class BossDamageBonus extends LeveledBonus {

    public BossDamageBonus(float ignored1, float ignored2) {
        // boss damage uses fixed values, independent of the given ones.
        super(0.1f, 0.001f);
    }

    @Override
    protected final void applyValue(float value) {
        ((Tower) getOwner()).addBossDamage(value);
    }

    @Override
    public String getDescription() {
        return "Damage against bosses";
    }

    @Override
    protected final String statName() {
        return "boss damage";
    }
}
