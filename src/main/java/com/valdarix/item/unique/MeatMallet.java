/*
 * An uncommon unique hammer of item level 55 with a single ability, TitanicTenderizer. That
 * ability adds damage and lowers the owner's crit chance. The other methods return fixed name,
 * icon, description and version values.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Rarity;

public final strictfp class MeatMallet extends UniqueItem {
    public MeatMallet() {
        super(
                new TitanicTenderizer()
        );
    }

    public String getIconName() {
        return "0094_One_Handed_Hammer_512";
    }

    public String getName() {
        return "Meat Mallet";
    }

    @Override public String getDescription() {
        return "A great tool for delivering a great beating. It smashes flesh and bones without a problem.";
    }

    @Override public Rarity getRarity() {
        return Rarity.Uncommon;
    }

    @Override public int getItemLevel() {
        return 55;
    }

    @Override public String getVersion() {
        return "0.7";
    }
}
