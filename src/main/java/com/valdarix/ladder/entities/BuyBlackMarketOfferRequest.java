/*
 * Request body that adds a timezone offset to the key, season id and app version it inherits from
 * ForgeCardRequest.
 */
package com.valdarix.ladder.entities;

public class BuyBlackMarketOfferRequest extends ForgeCardRequest {
    public int timezoneOffset;
}
