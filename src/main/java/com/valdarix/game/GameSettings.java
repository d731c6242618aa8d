package com.valdarix.game;

/**
 * Settings a game is played with.
 */
public final class GameSettings {
    public GameMode mode = GameMode.Standard;
}
