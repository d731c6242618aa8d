package com.valdarix.ui.widgets;

import com.valdarix.game.cards.items.Item;

/**
 * Card face of an item (gear): name, rarity, art, description and the item's listed effects.
 */
public final class ItemWidget extends CardWidget<Item> {
    @Override
    protected String ensureOverlay() {
        return item.getIconName();
    }
}
