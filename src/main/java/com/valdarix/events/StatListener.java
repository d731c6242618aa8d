package com.valdarix.events;

/**
 * Marker for views that follow a tower's movement list; it declares no callback.
 */
public interface StatListener {
}
