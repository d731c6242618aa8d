/*
 * A callback with one method, onReset, that takes no arguments.
 */
package com.valdarix.events;

public interface ResetListener {
    void onReset();
}
