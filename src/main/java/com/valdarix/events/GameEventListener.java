package com.valdarix.events;

import com.valdarix.game.Game2;

/**
 * Told when the queued wave units changed.
 */
public interface GameEventListener {
    void onGameEvent(Game2 unit);
}
