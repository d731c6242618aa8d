package com.valdarix.game.model.cards;

import com.valdarix.game.model.potion.PotionType;
import com.valdarix.model.cards.potion.Potion;

/**
 * A potion made from card dust. It is common enough to be drunk without asking.
 */
public strictfp class Relic extends Potion {
    public Relic(PotionType type) {
        super(type);
    }
}
