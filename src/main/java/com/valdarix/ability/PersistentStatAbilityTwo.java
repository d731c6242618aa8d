/*
 * Crit damage bonus that reports itself as permanent and otherwise works as the plain crit damage
 * bonus.
 */
package com.valdarix.ability;

public final strictfp class PersistentStatAbilityTwo extends CritDamageBonus {
    public PersistentStatAbilityTwo(float base, float progression) {
        super(base, progression);
    }

    @Override
    public final boolean isPermanent() {
        return true;
    }
}
