package com.valdarix.game;

/**
 * A currency of the game, named for the player.
 */
public final class Currency {
    /** The gold that creeps drop and towers cost. */
    public static final Currency primary = new Currency("Gold");

    public final String displayName;

    private Currency(String displayName) {
        this.displayName = displayName;
    }
}
