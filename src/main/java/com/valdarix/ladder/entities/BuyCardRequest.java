/*
 * Request body that adds a card type and a card id to the fields it inherits from
 * ForgeCardRequest.
 */
package com.valdarix.ladder.entities;

public class BuyCardRequest extends ForgeCardRequest {
    public int cardType;
    public long cardId;
}
