package com.valdarix.game;

import java.util.UUID;

/**
 * Status of the current game: its id, whether it started or ended, and how it may be rated.
 */
public final class GameContext {
    /** Real-time speed of a live game; 1 is normal. The simulation itself always steps 0.1 s. */
    public volatile float gameSpeed = 1f;
    public UUID uuid;
    /** Set once the last wave is over and the game cannot go on. */
    public volatile boolean ended;
    /** A sandbox game may be played freely and is never rated. */
    public boolean sandbox;
    /** Points the player may still spend freely. */
    public int freePoints;
    /** Set when the game was played to its end. */
    public boolean complete;
    /** How often this session restored the game from its save; not part of the recording. */
    public int retries;
    private volatile boolean started;

    /** @return The state that is current on this thread */
    public static SimState getCurrent() {
        return Profile.current();
    }

    public static void setCurrent(SimState state) {
        Profile.activate(state);
    }

    /** @return Whether the first round started */
    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    /** A game is rated only when it was played from its start on a real map. */
    public boolean isValid() {
        return started && !sandbox && !isMapEditor();
    }

    /** The map editor runs a game without an id. */
    public boolean isMapEditor() {
        return uuid == null;
    }
}
