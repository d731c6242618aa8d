package com.valdarix.game.model.cards;

import com.valdarix.game.model.potion.PotionType;
import com.valdarix.model.cards.potion.Potion;

/**
 * A potion that researches a new element; afterwards towers of that element can drop too.
 */
public strictfp class ElementPotion extends com.valdarix.event.model.potion.ConsumablePotion {
    public ElementPotion(PotionType type) {
        super(type);
    }
}
