package com.valdarix.event.model.potion;

import com.valdarix.game.model.potion.PotionType;
import com.valdarix.model.cards.potion.Potion;

/**
 * A potion the player may put into the room's potion bag before the game starts.
 */
public strictfp class ConsumablePotion extends Potion {
    public ConsumablePotion(PotionType type) {
        super(type);
    }
}
