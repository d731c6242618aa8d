/*
 * Item quality bonus that reports itself as permanent and otherwise works as the plain item
 * quality bonus.
 */
package com.valdarix.ability;

public final strictfp class PersistentItemQualityBonus extends ItemQualityBonus {
    public PersistentItemQualityBonus(float base, float progression) {
        super(base, progression);
    }

    @Override
    public final boolean isPermanent() {
        return true;
    }
}
