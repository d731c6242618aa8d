/*
 * Leveled bonus whose value goes to the owner's experience bonus, with experience as its stat
 * name.
 */
package com.valdarix.ability;

public abstract strictfp class ExperienceBonus extends LeveledBonus {
    public ExperienceBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    protected final void applyValue(float value) {
        getOwner().addExperienceBonus(value);
    }

    @Override
    public String getDescription() {
        return "More experience!";
    }

    @Override
    protected final String statName() {
        return "experience";
    }
}
