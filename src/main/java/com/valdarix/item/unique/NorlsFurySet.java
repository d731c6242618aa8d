/*
 * A set shared by the Norl's Fury sword and amulet item types. It gives the owning tower +10% crit
 * chance while both pieces are active.
 */
package com.valdarix.item.unique;

import com.valdarix.game.unit.Tower;

import java.util.EnumSet;

public final strictfp class NorlsFurySet extends ItemSet {

    public NorlsFurySet() {
        super(EnumSet.of(
                ItemType.NorlsFurySword,
                ItemType.NorlsFuryAmulet
        ));
    }

    // The bonus is active while both set items are worn
    @Override protected void applySetBonus(int activeItemsBefore, int activeItemsAfter) {
        // Both checks run on every call. Going from 1 to 2 items only adds the bonus, going from 2
        // to 1 only removes it, and 2 to 2 adds then removes it, leaving crit chance unchanged.
        if (activeItemsAfter == 2) {
            ((Tower) getOwner()).addCritChance(0.10f);
        }

        if (activeItemsBefore == 2) {
            ((Tower) getOwner()).addCritChance(-0.10f);
        }
    }

    @Override
    public String getName() {
        return "Norl's Fury";
    }

    @Override public String getDescription() {
        return context.percentWithSign(0.10f) + " crit chance (2 set items)";
    }
}
