package com.valdarix.events;

/**
 * Told when the wave with the given index started.
 */
public interface IndexListener {
    void onIndex(int index);
}
