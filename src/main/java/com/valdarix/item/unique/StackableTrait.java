/*
 * A damage bonus built with -0.2 and 0 that reports itself as not stackable.
 */
package com.valdarix.item.unique;

import com.valdarix.ability.DamageBonus;

public final strictfp class StackableTrait extends DamageBonus {
    public StackableTrait() {
        super(-.2f, 0.00f);
    }

    @Override public boolean isStackable() {
        return false;
    }
}
