/*
 * Response that returns a relic count together with a card's type, id and amount.
 */
package com.valdarix.ladder.entities;

public class ForgeCardResponse {
    public int relics;
    public int type;
    public int id;
    public int amount;
}
