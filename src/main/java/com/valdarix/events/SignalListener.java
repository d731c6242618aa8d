/*
 * A callback with one method, onSignal, that takes no arguments.
 */
package com.valdarix.events;

public interface SignalListener {
    void onSignal();
}
