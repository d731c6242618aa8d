/*
 * Attack speed bonus that reports itself as permanent and otherwise works as the plain attack
 * speed bonus.
 */
package com.valdarix.ability;

public abstract strictfp class PersistentAttackSpeedBonus extends AttackSpeedBonus {
    public PersistentAttackSpeedBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    public final boolean isPermanent() {
        return true;
    }
}
