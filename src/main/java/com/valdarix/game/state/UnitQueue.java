package com.valdarix.game.state;

import com.valdarix.game.QueuedWave;

import java.util.ArrayList;
import java.util.List;

/**
 * The current wave and the waves to come. Safe to read from the UI thread.
 */
public final class UnitQueue {
    private final List<QueuedWave> upcoming = new ArrayList<>();
    private QueuedWave current;

    /** @return The wave being fought, or null before the first and after the last */
    public synchronized QueuedWave getCurrent() {
        return current;
    }

    /** @return A copy of the waves to come, next first */
    public synchronized List<QueuedWave> getUpcoming() {
        return new ArrayList<>(upcoming);
    }

    public synchronized void add(QueuedWave wave) {
        upcoming.add(wave);
    }

    /** Makes the next wave the current one; without one, no wave is current. */
    public synchronized QueuedWave advance() {
        current = upcoming.isEmpty() ? null : upcoming.remove(0);
        return current;
    }
}
