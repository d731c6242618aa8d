package com.valdarix.ui.widget;

import com.badlogic.gdx.graphics.Texture;
import com.valdarix.h.sprite.Drawable;

/**
 * Image whose quad corners are free. Each corner is a fraction of the width and height, and the
 * same fractions pick the texture coordinates, so moving a corner crops the image instead of
 * stretching it. Corner 1 is top-left, 2 top-right, 3 bottom-left and 4 bottom-right; each has its
 * own alpha factor.
 */
public class ScrollImage extends ImageWidget {
    public float x1 = 0, y1 = 0;
    public float x2 = 1, y2 = 0;
    public float x3 = 0, y3 = 1;
    public float x4 = 1, y4 = 1;
    public float alpha1 = 1, alpha2 = 1, alpha3 = 1, alpha4 = 1;
    /**
     * Texture offset of the strip and how fast it moves; zero speed keeps it still.
     */
    public float scrollX, scrollY;
    public float scrollSpeedX, scrollSpeedY;

    public ScrollImage(Drawable drawable) {
        super(drawable);
    }

    public ScrollImage(Texture texture) {
        super(texture);
    }
}
