package com.valdarix.game.model.cards;

import com.valdarix.game.model.potion.PotionType;
import com.valdarix.model.cards.potion.Potion;

/**
 * A mild potion that asks once before it is drunk, whatever its rarity.
 */
public strictfp class Tonic extends Potion {
    public Tonic(PotionType type) {
        super(type);
    }
}
