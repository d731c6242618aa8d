/*
 * Leveled bonus whose value goes to the owner's armor penetration bonus, with armor penetration as
 * its stat name.
 */
package com.valdarix.ability;

public strictfp class ArmorPenetrationBonus extends LeveledBonus {
    public ArmorPenetrationBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    protected final void applyValue(float value) {
        getOwner().addArmorPenetrationBonus(value);
    }

    @Override
    public String getDescription() {
        return "Armor penetration";
    }

    @Override
    protected final String statName() {
        return "armor penetration";
    }
}
