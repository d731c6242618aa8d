/*
 * A callback interface whose one method receives a unit with its old and new level.
 */
package com.valdarix.game.events;

import com.valdarix.game.model.Unit;

public interface LevelListener {
    void onLevelUp(Unit unit, int oldLevel, int level);
}
