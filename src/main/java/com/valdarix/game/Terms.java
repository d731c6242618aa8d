package com.valdarix.game;

/**
 * The words the game uses for its stats.
 */
public final class Terms {
    public static final Terms current = new Terms("Strength");

    /** The name of the tower attribute that attribute bonuses raise. */
    public final String attributeName;

    private Terms(String attributeName) {
        this.attributeName = attributeName;
    }
}
