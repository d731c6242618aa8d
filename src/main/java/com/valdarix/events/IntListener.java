/*
 * A callback with one method that receives a single int value.
 */
package com.valdarix.events;

public interface IntListener {
    void onInt(int value);
}
