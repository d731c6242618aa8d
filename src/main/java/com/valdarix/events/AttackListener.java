package com.valdarix.events;

import com.valdarix.game.model.Unit;

/**
 * Told when the value (the gold worth) of a tower changed.
 */
public interface AttackListener {
    default void onValueChanged(Unit target, int oldValue, int newValue) {
    }
}
