package com.valdarix.game;

/**
 * Names the game shows to the player.
 */
public final class GameConfig {
    public static final GameConfig current = new GameConfig();

    /** What towers cost and sell for. */
    public final String currencyName = "gold";

    /** Whether the players' stats cards turn to their back once the game is over. */
    public boolean getCardFlipMode() {
        return true;
    }
}
