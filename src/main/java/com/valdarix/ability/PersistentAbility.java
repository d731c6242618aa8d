/*
 * Damage bonus that reports itself as permanent and otherwise works as the plain damage bonus.
 */
package com.valdarix.ability;

public strictfp class PersistentAbility extends DamageBonus {
    public PersistentAbility(float base, float progression) {
        super(base, progression);
    }

    @Override
    public final boolean isPermanent() {
        return true;
    }
}
