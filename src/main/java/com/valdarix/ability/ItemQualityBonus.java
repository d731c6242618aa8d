/*
 * Leveled bonus whose value goes to the owner's item quality bonus, with item quality as its stat
 * name.
 */
package com.valdarix.ability;

public strictfp class ItemQualityBonus extends LeveledBonus {
    public ItemQualityBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    protected final void applyValue(float value) {
        getOwner().addItemQualityBonus(value);
    }

    @Override
    public final String getDescription() {
        return "Increased item quality";
    }

    @Override
    protected final String statName() {
        return "item quality";
    }
}
