package com.valdarix.events;

import com.valdarix.game.model.Unit;

/**
 * Told when a unit left the game.
 */
public interface UnitListener {
    void onUnit(Unit unit);
}
