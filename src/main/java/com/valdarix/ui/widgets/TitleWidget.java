package com.valdarix.ui.widgets;

import com.valdarix.model.cards.potion.Potion;

/**
 * Card face of a potion: name, rarity, art, description and the potion's listed effects.
 */
public final class TitleWidget extends CardWidget<Potion> {
    /**
     * The art of a potion card is named after its potion type.
     */
    @Override
    protected String ensureOverlay() {
        return item.getFlag().toString();
    }
}
