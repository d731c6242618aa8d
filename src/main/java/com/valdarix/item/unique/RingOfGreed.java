/*
 * A common ring of item level 7. Its single ability, TreasureHunter, is an item chance bonus built
 * with 0.14. The other methods return fixed name, description, rarity, icon and version values.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Rarity;

public final strictfp class RingOfGreed extends UniqueItem {
    public RingOfGreed() {
        super(
                new TreasureHunter()
        );
    }

    public String getName() {
        return "Ring of Greed";
    }

    public String getDescription() {
        return "I will find you, little treasures.";
    }

    public Rarity getRarity() {
        return Rarity.Common;
    }

    public String getVersion() {
        return "0.2";
    }

    public String getIconName() {
        return "0032_ring_512";
    }

    public int getItemLevel() {
        return 7;
    }
}
