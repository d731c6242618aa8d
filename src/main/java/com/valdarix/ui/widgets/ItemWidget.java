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

    /**
     * Shows the card of the given item (the card that flies out of a trade).
     */
    public void setType(Item type) {
        setItem(type);
    }
}
