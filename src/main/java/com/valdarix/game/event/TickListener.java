package com.valdarix.game.event;

import com.valdarix.game.unit.Tower;

/**
 * Told when the range of a tower changed, so range-bound timers can re-read it.
 */
public interface TickListener {
    void refreshTimer(Tower tower);
}
