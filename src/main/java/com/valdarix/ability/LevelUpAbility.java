/*
 * Tower counter ability whose increments also push the tower's experience up by levels.
 */
package com.valdarix.ability;

import com.valdarix.game.Experience;
import com.valdarix.game.unit.Tower;

public abstract strictfp class LevelUpAbility extends CounterAbility<Tower> {

    private final int levelBonus;

    public LevelUpAbility(int levelBonus) {
        this.levelBonus = levelBonus;
    }

    @Override
    public final boolean isPermanent() {
        return false;
    }

    @Override
    public final void increment() {
        super.increment();
        // The target level is the current level plus levelBonus scaled by the tower's factor and
        // rounded; for example, level 4, factor 1.5 and bonus 2 give 4 + 3 = 7, and experience is
        // set one above level 7's threshold.
        final float xp = Experience.forLevel(getOwner().getLevel() + StrictMath.round(getOwner().getLevelBonusFactor() * levelBonus));
        getOwner().setExperience(xp + 1);
    }

    @Override
    protected final void onCountChanged() {
        // ignored
    }

    @Override
    public final String getDetails() {
        return "+" + levelBonus + " levels.";
    }
}
