/*
 * An uncommon unique item of level 24 with one CriticalBite ability. Its crit chance bonus depends
 * on the profile version at the moment the item is constructed. Everything else is fixed catalogue
 * data.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Rarity;

public final strictfp class MonsterTeeth extends UniqueItem {
    public MonsterTeeth() {
        super(
            new CriticalBite()
        );
    }

    public String getIconName() {
        return "0015_bite_512";
    }

    public String getName() {
        return "Monster Teeth";
    }

    @Override public String getDescription() {
        return "These teeth haven't seen a dentist their entire life.";
    }

    @Override public Rarity getRarity() {
        return Rarity.Uncommon;
    }

    @Override public int getItemLevel() {
        return 24;
    }

    @Override public String getVersion() {
        return "0.3";
    }
}
