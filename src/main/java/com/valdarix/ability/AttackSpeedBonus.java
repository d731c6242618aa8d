/*
 * Leveled bonus whose value goes to the owner's attack speed bonus, with attack speed as its stat
 * name.
 */
package com.valdarix.ability;

public abstract strictfp class AttackSpeedBonus extends LeveledBonus {
    public AttackSpeedBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    protected final void applyValue(float value) {
        getOwner().addAttackSpeedBonus(value);
    }

    @Override
    public String getDescription() {
        return "More Speed";
    }

    @Override
    protected final String statName() {
        return "attack speed";
    }
}
