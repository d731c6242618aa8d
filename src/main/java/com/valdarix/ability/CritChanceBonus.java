/*
 * Raises the owning tower's crit chance by base plus perLevel per tower level, times the stack
 * count, as computed and reapplied by LeveledBonus.
 */
package com.valdarix.ability;

import com.valdarix.game.unit.Tower;

public strictfp class CritChanceBonus extends LeveledBonus {

    public CritChanceBonus(float base, float perLevel) {
        super(base, perLevel);
    }

    @Override
    protected final void applyValue(float value) {
        ((Tower) getOwner()).addCritChance(value);
    }

    @Override
    public String getDescription() {
        return "Increased crit chance";
    }

    @Override
    protected final String statName() {
        return "crit chance";
    }
}
