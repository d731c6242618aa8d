/*
 * Luck bonus that reports itself as permanent and otherwise works as the plain luck bonus.
 */
package com.valdarix.ability;

public strictfp class PersistentLuckBonus extends LuckBonus {
    public PersistentLuckBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    public final boolean isPermanent() {
        return true;
    }
}
