package com.valdarix.ui.font;

import com.valdarix.h.sprite.Drawable;

/**
 * One character of a bitmap font: its image and where the pen puts it, in pixels.
 */
public final class Glyph {
    public char character;
    public Drawable region;
    /**
     * Offset of the image from the pen position.
     */
    public int xOffset;
    public int yOffset;
    /**
     * How far the pen moves after this character.
     */
    public int xAdvance;
}
