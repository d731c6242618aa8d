package com.valdarix.game.cards.items;

import com.valdarix.game.Card;
import com.valdarix.item.unique.ItemType;

/**
 * An item card: gear a tower wears in one of its item slots.
 */
public abstract strictfp class Item implements Card {
    /** The item type; items with a class of their own find it by that class. */
    @Override
    public ItemType getFlag() {
        return ItemType.of(this);
    }

    /** Same as getFlag. */
    public final ItemType getId() {
        return getFlag();
    }

    /** Base name of the item's icon images (icons/32, icons/128 and icons/256). */
    public abstract String getIconName();
}
