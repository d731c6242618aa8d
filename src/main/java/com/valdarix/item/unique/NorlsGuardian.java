/*
 * A common amulet of item level 14. It carries GuardianTrait, an experience bonus, and its own
 * NorlsFurySet instance. That set grants its crit chance bonus only when the other piece listed in
 * NorlsFurySet is also active.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Rarity;

public final strictfp class NorlsGuardian extends UniqueItem {
    public NorlsGuardian() {
        super(
                new GuardianTrait(),
                new NorlsFurySet()
        );
    }

    public String getName() {
        return "Norl's Guardian";
    }

    @Override public String getDescription() {
        return "This amulet once belonged to Norl, an ancient hero of the North. It was a gift from his true love, to protect him.";
    }

    @Override public Rarity getRarity() {
        return Rarity.Common;
    }

    @Override public String getVersion() {
        return "0.7";
    }

    @Override
    public String getIconName() {
        return "0017_tribalnecklace_512";
    }

    @Override public int getItemLevel() {
        return 14;
    }
}
