/*
 * Gesture callback receiving zoom values plus start and end notifications.
 */
package com.valdarix.h.listener;

public interface GestureListener {
    void onZoom(float zoom);

    void onStart();

    void onEnd();
}
