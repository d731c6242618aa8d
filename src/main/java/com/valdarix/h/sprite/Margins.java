package com.valdarix.h.sprite;

/**
 * Trim margins in pixels: the transparent border cut from each side of a packed image.
 */
public final class Margins {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Margins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
