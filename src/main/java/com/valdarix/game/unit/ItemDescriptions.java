package com.valdarix.game.unit;

import com.valdarix.item.unique.ItemType;

/**
 * Short item texts for ability descriptions.
 */
final class ItemDescriptions {
    private ItemDescriptions() {
    }

    /** The item's name; needs an active state, since it builds the item card. */
    static String describe(ItemType type) {
        return type.getCard().getName();
    }
}
