package com.valdarix.game.event;

import com.valdarix.game.unit.Tower;

/**
 * Told when the range of a tower changed, so range-bound effects can re-read it.
 */
public interface TickListener {
    void onRangeChanged(Tower tower);
}
