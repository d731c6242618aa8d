package com.valdarix.event.service;

/**
 * The play mode of a simulation: fast forward and auto play make the turn-end command spend the
 * mode's bonus item instead of advancing turns.
 */
public class Settings {
    private final Mode current = new Mode();

    /**
     * @return The active play mode.
     */
    public Mode current() {
        return current;
    }

    public static final class Mode {
        public boolean fastForward;
        public boolean autoPlay;
        /** Energy collected from bonus items while fast-forwarding. */
        public float turnBonus;
    }
}
