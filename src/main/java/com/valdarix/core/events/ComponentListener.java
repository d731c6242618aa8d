package com.valdarix.core.events;

import com.valdarix.ability.ProgressEffect;

/**
 * Told when a progress component was added to or removed from a tower.
 */
public interface ComponentListener {
    void onComponentAdded(ProgressEffect component);

    default void onComponentRemoved(ProgressEffect component) {
    }
}
