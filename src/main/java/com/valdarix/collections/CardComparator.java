/*
 * Orders cards by the ordinal of their rarity, then by their value string parsed as a double; a
 * value that does not parse makes compare throw NumberFormatException.
 */
package com.valdarix.collections;

import com.valdarix.game.Card;

import java.util.Comparator;

/**
 * Sorts cards first by rarity, then by value.
 */
public final class CardComparator implements Comparator<Card> {
    public static final CardComparator INSTANCE = new CardComparator();

    @Override
    public int compare(Card card1, Card card2) {
        int result;
        if ((result = Integer.compare(card1.getRarity().ordinal(), card2.getRarity().ordinal())) != 0) return result;
        double value1 = Double.parseDouble(card1.getValue());
        double value2 = Double.parseDouble(card2.getValue());
        return Double.compare(value1, value2);
    }
}
