package com.valdarix.events;

/**
 * Told when a tower was sold and its slot is empty.
 */
public interface EmptyListener {
    void onEmpty();
}
