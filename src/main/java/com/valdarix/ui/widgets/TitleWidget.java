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

    /**
     * @return the potion shown on this card
     */
    public Potion getItem() {
        return item;
    }

    /**
     * Shows the card of the given potion (the card that flies out of a trade).
     */
    public void setType(Potion potion) {
        setItem(potion);
    }
}
