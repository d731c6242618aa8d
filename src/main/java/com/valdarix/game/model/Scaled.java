package com.valdarix.game.model;

/**
 * A unit with a time scale; scaled effects trigger once per scale.
 */
public interface Scaled {
    float getScale();
}
