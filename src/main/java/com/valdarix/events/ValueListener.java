package com.valdarix.events;

/**
 * Told each second of the countdown to the next wave.
 */
public interface ValueListener {
    void onValue(int value);
}
