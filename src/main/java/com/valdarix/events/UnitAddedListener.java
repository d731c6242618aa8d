/*
 * A callback with one method that receives the Unit that was added.
 */
package com.valdarix.events;

import com.valdarix.game.model.Unit;

public interface UnitAddedListener {
    void onUnitAdded(Unit unit);
}
