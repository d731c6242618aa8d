package com.valdarix.h.sprite;

public final class UvRect {
    /**
     * Spans the whole texture; v1 holds the top edge and v2 the bottom edge, as SpriteRegion
     * computes them.
     */
    public final static UvRect FULL = new UvRect(0.0f, 0.0f, 1.0f, 1.0f);

    public final float u1;
    public final float v1;
    public final float u2;
    public final float v2;

    public UvRect(float u1, float v1, float u2, float v2) {
        this.u1 = u1;
        this.v1 = v1;
        this.u2 = u2;
        this.v2 = v2;
    }
}
