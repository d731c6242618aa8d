/*
 * Leveled bonus added to the owner's Fal damage bonus; its stat name is the formatter's label for
 * the Fal creep type followed by damage.
 */
package com.valdarix.ability;

import com.valdarix.game.CreepType;

public abstract strictfp class FalDamageBonus extends LeveledBonus {
    public FalDamageBonus(float base, float perLevel) {
        super(0.35f, 0.012f);
    }

    @Override
    protected final void applyValue(float value) {
        getOwner().addFalDamageBonus(value);
    }

    @Override
    public String getDescription() {
        return "Damage against Fal";
    }

    @Override
    protected final String statName() {
        return context.formatCreepType(CreepType.Fal) + " damage";
    }
}
