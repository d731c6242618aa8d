/*
 * Declares one callback that gives an implementer a position as a Vector2.
 */
package com.valdarix.tutorial2;

import com.badlogic.gdx.math.Vector2;

public interface PositionListener {
    void setPosition(Vector2 position);
}
