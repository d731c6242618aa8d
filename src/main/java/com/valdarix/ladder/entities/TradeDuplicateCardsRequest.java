/*
 * Carries a single offer flag for a duplicate card trade.
 */
package com.valdarix.ladder.entities;

public class TradeDuplicateCardsRequest {
    public boolean offer;
}
