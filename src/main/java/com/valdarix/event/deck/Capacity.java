package com.valdarix.event.deck;

/**
 * A card pool that counts traded-in cards per rarity towards the next trade-up.
 */
public interface Capacity {
    int getCommon();

    int getUncommon();

    int getRare();
}
