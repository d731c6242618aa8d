/*
 * Plain data holder pairing an integer amount with an integer reward.
 */
package com.valdarix.ladder.entities;

public class TradeDuplicateCardsResponseOfferPart {
	public int amount;
	public int reward;
}
