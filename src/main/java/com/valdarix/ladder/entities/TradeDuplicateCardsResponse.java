/*
 * Wraps the offer returned for a duplicate card trade.
 */
package com.valdarix.ladder.entities;

public class TradeDuplicateCardsResponse {
    public TradeDuplicateCardsResponseOffer offer;
}
