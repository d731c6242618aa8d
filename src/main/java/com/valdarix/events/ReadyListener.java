package com.valdarix.events;

/**
 * Told when the current tutorial step is done.
 */
public interface ReadyListener {
    void onReady();
}
