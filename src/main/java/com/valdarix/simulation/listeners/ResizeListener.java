/*
 * A single callback method that passes a new width and height as floats.
 */
package com.valdarix.simulation.listeners;

public interface ResizeListener {
    void onResize(float width, float height);
}
