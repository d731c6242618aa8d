/*
 * Callback receiving a float delta through its single method onUpdate.
 */
package com.valdarix.h.listener;

public interface UpdateListener {
    void onUpdate(float delta);
}
