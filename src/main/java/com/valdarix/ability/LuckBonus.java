/*
 * Leveled bonus whose value goes to the owner's luck bonus, with luck as its stat name.
 */
package com.valdarix.ability;

public strictfp class LuckBonus extends LeveledBonus {
    public LuckBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    protected final void applyValue(float value) {
        getOwner().addLuckBonus(value);
    }

    @Override
    public String getDescription() {
        return "Increased luck";
    }

    @Override
    protected final String statName() {
        return "luck";
    }
}
