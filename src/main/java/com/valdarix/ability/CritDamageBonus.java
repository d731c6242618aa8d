package com.valdarix.ability;

import com.valdarix.game.unit.Tower;

public strictfp class CritDamageBonus extends LeveledBonus {

    /**
     * @param base The base bonus.
     * @param perLevel the bonus added per level.
     */
    public CritDamageBonus(float base, float perLevel) {
        super(base, perLevel);
    }

    /**
     * Passes the level-scaled crit damage amount, or its negative on removal, to the tower.
     */
    @Override
    protected final void applyValue(float value) {
        ((Tower) getOwner()).addCritDamage(value);
    }

    @Override
    public final String getDescription() {
        return "Increased crit damage";
    }

    @Override
    protected final String statName() {
        return "crit damage";
    }
}
