/*
 * Crit chance bonus that reports itself as permanent and otherwise works as the plain crit chance
 * bonus.
 */
package com.valdarix.ability;

public final strictfp class PersistentStatAbility extends CritChanceBonus {
    public PersistentStatAbility(float base, float progression) {
        super(base, progression);
    }

    @Override
    public final boolean isPermanent() {
        return true;
    }
}
