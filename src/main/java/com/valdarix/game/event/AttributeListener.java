package com.valdarix.game.event;

import com.valdarix.game.model.patch.Patch;
import com.valdarix.game.unit.Tower;

/**
 * Told when a stat of a tower changed.
 */
public interface AttributeListener {
    void onAttributeChanged(Tower tower, Patch patch);
}
