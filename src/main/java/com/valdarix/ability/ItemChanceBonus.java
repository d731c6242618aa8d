/*
 * Leveled bonus whose value goes to the owner's item chance bonus, with item chance as its stat
 * name.
 */
package com.valdarix.ability;

public strictfp class ItemChanceBonus extends LeveledBonus {
    public ItemChanceBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    protected final void applyValue(float value) {
        getOwner().addItemChanceBonus(value);
    }

    @Override
    public String getDescription() {
        return "Increased item chance";
    }

    @Override
    protected final String statName() {
        return "item chance";
    }
}
