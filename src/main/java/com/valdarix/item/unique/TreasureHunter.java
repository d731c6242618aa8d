/*
 * An item chance bonus built with 0.14 and 0, shown under the name Treasure Hunter.
 */
package com.valdarix.item.unique;

import com.valdarix.ability.ItemChanceBonus;

public final strictfp class TreasureHunter extends ItemChanceBonus {
    public TreasureHunter() {
        super(0.14f, 0f);
    }

    @Override public String getShortName() {
        return "Treasure Hunter";
    }
}
