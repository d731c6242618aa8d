/*
 * Makes a stackable item ability whose item comes from createItem as a LightbringerItem; the
 * remaining members return the title, icon name and a short name built from the shared item
 * description.
 */
package com.valdarix.game.unit;

import com.valdarix.game.simulation.abilities.ItemAbility;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.simulation.items.LightbringerItem;
import com.valdarix.item.unique.UniqueItem;

public final strictfp class Lightbringer extends ItemAbility {

    // *************************************************************************
    // Item
    // *************************************************************************

    @Override
    protected final UniqueItem createItem() {
        // Each call constructs a new LightbringerItem instead of returning a shared instance.
        return new LightbringerItem();
    }

    // *************************************************************************
    // Metadata
    // *************************************************************************

    @Override
    public final boolean isStackable() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Lightbringer";
    }

    @Override
    public final String getShortName() {
        // The middle of the sentence comes from ItemDescriptions for ItemType.Lightbringer, so
        // editing that description also changes this text.
        return "When you build Lucifer, he summons his legendary sword, " + ItemDescriptions.describe(ItemType.Lightbringer) + ".";
    }

    @Override
    public final String getIconFile() {
        return "lightbringer_512";
    }
}
