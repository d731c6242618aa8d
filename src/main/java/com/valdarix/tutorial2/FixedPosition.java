/*
 * Places a hint at a fixed point whose y is measured down from the top of the world: with world
 * height 1000, y 100 gives 900.
 */
package com.valdarix.tutorial2;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.Services;

public final class FixedPosition implements PositionListener {

    private final float x;
    private final float y;

    public FixedPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void setPosition(Vector2 outPosition) {
        outPosition.x = x;
        outPosition.y = Services.game.getWorldHeight() - y;
    }
}
