/*
 * Item chance bonus that reports itself as permanent and otherwise works as the plain item chance
 * bonus.
 */
package com.valdarix.ability;

public final strictfp class PersistentItemChanceBonus extends ItemChanceBonus {
    public PersistentItemChanceBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    public final boolean isPermanent() {
        return true;
    }
}
