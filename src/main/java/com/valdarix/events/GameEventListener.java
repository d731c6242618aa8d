package com.valdarix.events;

import com.valdarix.game.QueuedWave;

/**
 * Told when the queued wave units changed.
 */
public interface GameEventListener {
    void onGameEvent(QueuedWave unit);
}
