/*
 * An uncommon sword of item level 10. It carries SteelTrait, a damage bonus built with 0.16 and
 * 0.008, and its own NorlsFurySet instance. That set adds crit chance only while both pieces named
 * in it are active.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Rarity;

public final strictfp class NorlsSteel extends UniqueItem {
    public NorlsSteel() {
        super(
                new SteelTrait(),
                new NorlsFurySet()
        );
    }

    public String getName() {
        return "Norl's Steel";
    }

    @Override public String getDescription() {
        return "A long-forgotten sword once wielded by Norl, an ancient hero of the North. Some of his power still resides within the blade ...";
    }

    @Override public Rarity getRarity() {
        return Rarity.Uncommon;
    }

    @Override public String getVersion() {
        return "0.7";
    }

    @Override
    public String getIconName() {
        return "0020_magicweapon_512";
    }

    @Override public int getItemLevel() {
        return 10;
    }
}
