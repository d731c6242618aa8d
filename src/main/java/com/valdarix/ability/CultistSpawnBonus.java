/*
 * Stacking ability that feeds a global stats value from the chance set by each subclass, scaled by
 * stack count and owner luck.
 */
package com.valdarix.ability;

import com.valdarix.game.unit.Tower;
import com.valdarix.game.Profile;

/**
 * Base-class for all cultist spawn abilities.
 */
public abstract strictfp class CultistSpawnBonus extends CounterAbility<Tower> {

    private final float chance;
    private float appliedBonus = 0;

    public CultistSpawnBonus(float chance) {
        this.chance = chance;
    }

    @Override
    protected final void onCountChanged() {
        // Withdraws the previous contribution before adding the new one, so the stats value never
        // holds it twice; e.g. chance 0.05, two stacks and luck 1 give 0.1.
        Profile.getInstance().stats.addValue(-appliedBonus);
        appliedBonus = chance * getCount() * getOwner().getLuck();
        Profile.getInstance().stats.addValue(appliedBonus);
    }

    @Override
    public final boolean isStackable() {
        return true;
    }

    @Override
    public final String getDescription() {
        return Text.color("Rising Horror", 229748);
    }

    @Override
    public final String getShortName() {
        return Text.color(Text.format(chance) + " chance to spawn eldritch cultists.", 229748);
    }
}
