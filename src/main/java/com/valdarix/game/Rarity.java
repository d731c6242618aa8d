package com.valdarix.game;

/**
 * Card rarity, from the most common to the rarest. The declaration order is relied on: ordinal()
 * indexes foil prices, trade offers and drop tallies.
 */
public enum Rarity {
    Common,
    Uncommon,
    Rare,
    Unique,
    Legendary;

    /** The name shown to the player. */
    public final String displayName = name();

    /** Unique and Legendary cards drop only once in a game; the others drop again and again. */
    public boolean dropsOnce() {
        return compareTo(Unique) >= 0;
    }
}
