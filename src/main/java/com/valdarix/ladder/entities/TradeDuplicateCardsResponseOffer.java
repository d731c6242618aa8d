/*
 * A duplicate card trade offer, made of a total plus one part for each Rarity value.
 */
package com.valdarix.ladder.entities;

import com.valdarix.game.Rarity;

public class TradeDuplicateCardsResponseOffer {
    public int total;
    public TradeDuplicateCardsResponseOfferPart[] rarities = new TradeDuplicateCardsResponseOfferPart[Rarity.values().length];

    /**
     * Fills every slot with an empty part, so none of the Rarity.values().length entries is null
     * after construction.
     */
    public TradeDuplicateCardsResponseOffer() {
        for (int i = 0; i < rarities.length; i++) {
            rarities[i] = new TradeDuplicateCardsResponseOfferPart();
        }
    }
}
