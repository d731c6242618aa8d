package com.valdarix.game.state;

import com.valdarix.game.Game2;

import java.util.ArrayList;
import java.util.List;

/**
 * The current wave and the waves to come. Safe to read from the UI thread.
 */
public final class UnitQueue {
    private final List<Game2> upcoming = new ArrayList<>();
    private Game2 current;

    /** @return The wave being fought, or null before the first and after the last */
    public synchronized Game2 getCurrent() {
        return current;
    }

    /** @return A copy of the waves to come, next first */
    public synchronized List<Game2> getUpcoming() {
        return new ArrayList<>(upcoming);
    }

    public synchronized void add(Game2 wave) {
        upcoming.add(wave);
    }

    /** Makes the next wave the current one; without one, no wave is current. */
    public synchronized Game2 advance() {
        current = upcoming.isEmpty() ? null : upcoming.remove(0);
        return current;
    }
}
