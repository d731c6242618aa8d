package com.valdarix.ladder.entities;

import com.valdarix.game.Flag;

/**
 * This weekend's black market offer: one card for a price in relics. The id is the same for the
 * whole weekend.
 */
public class BlackMarketOffer {
    private long id;
    private int price;
    private Flag<?> cardType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Flag<?> getCardType() {
        return cardType;
    }

    public void setCardType(Flag<?> cardType) {
        this.cardType = cardType;
    }
}
