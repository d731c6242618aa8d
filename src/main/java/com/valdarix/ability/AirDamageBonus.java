/*
 * Leveled bonus whose value goes to the owner's air damage bonus, with air damage as its stat
 * name.
 */
package com.valdarix.ability;

public abstract strictfp class AirDamageBonus extends LeveledBonus {
    public AirDamageBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    protected final void applyValue(float value) {
        getOwner().addAirDamageBonus(value);
    }

    @Override
    public String getDescription() {
        return "Damage against air";
    }

    @Override
    protected final String statName() {
        return "air damage";
    }
}
