package com.valdarix.ability;

import com.valdarix.game.unit.Tower;

public abstract strictfp class DamageBonus extends LeveledBonus {

    /**
     * @param base The base bonus.
     * @param perLevel the bonus added per level.
     */
    public DamageBonus(float base, float perLevel) {
        super(base, perLevel);
    }

    /**
     * Receives the level-scaled damage, or its negative when the amount is taken back.
     */
    @Override
    protected void applyValue(float value) {
        ((Tower) getOwner()).addDamage(value);
    }

    @Override
    public String getDescription() {
        return "More Damage";
    }

    @Override
    protected final String statName() {
        return "damage";
    }
}
