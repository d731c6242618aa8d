/*
 * Describes a rectangle of a root Drawable, with optional trim margins padding the packed pixels
 * out to a larger frame. The constructor flattens a region of a region onto the root, adjusting
 * offsets, size and trim, and then fixes the UV rectangle; the object never changes afterwards.
 * Binding and the handle come from the root, so regions of one texture count as the same source.
 * hit maps points through trim and offset onto the root.
 */
package com.valdarix.h.sprite;

public final class SpriteRegion implements Drawable {
    private final Drawable parent;
    private final UvRect uv;
    private final Margins trim;
    private final int offsetX;
    private final int offsetY;
    private final int width;
    private final int height;

    public SpriteRegion(Drawable parent, int offsetX, int offsetY, int width, int height) {
        this(parent, offsetX, offsetY, width, height, null);
    }

    public SpriteRegion(Drawable parent, int offsetX, int offsetY, int width, int height, Margins trim) {
        // A region of a region is resolved against the root drawable, merging the parent's trim
        if (parent instanceof SpriteRegion) {
            SpriteRegion parentRegion = (SpriteRegion) parent;
            // The parent region was flattened when it was built, so this single step reaches a
            // drawable that is never a SpriteRegion.
            parent = parentRegion.parent;
            if (parentRegion.trim == null) {
                offsetX = parentRegion.offsetX + offsetX;
                offsetY = parentRegion.offsetY + offsetY;
            } else {
                int trimOffsetLeft = 0;
                int trimOffsetDown = 0;
                int trimLeft, trimRight, trimUp, trimDown;
                int newOffsetX;
                int newOffsetY;

                // Child offsets count from the parent's full frame. With parent trim left 4, a
                // child at x 2 keeps 2 pixels of trim and the parent's offset, while a child at x
                // 6 gets trim 0 and an offset 2 pixels into the packed area.
                if ((trimLeft = parentRegion.trim.left - offsetX) < 0) {
                    trimOffsetLeft = trimLeft;
                    newOffsetX = parentRegion.offsetX - trimLeft;
                    trimLeft = 0;
                } else {
                    newOffsetX = parentRegion.offsetX;
                }
                if ((trimDown = parentRegion.trim.bottom - offsetY) < 0) {
                    trimOffsetDown = trimDown;
                    newOffsetY = parentRegion.offsetY - trimDown;
                    trimDown = 0;
                } else {
                    newOffsetY = parentRegion.offsetY;
                }
                // A parent 40 wide with trim left 4 and right 6 packs 30 pixels; a child at x 6
                // that is 20 wide leaves a right gap of 14, so trimRight is -8 and width is 30 - 8
                // - 2 = 20 with no trim.
                if ((trimRight = parentRegion.trim.right - (parentRegion.width - width - offsetX)) < 0) {
                    width = parentRegion.width - parentRegion.trim.left - parentRegion.trim.right + trimRight + trimOffsetLeft;
                    trimRight = 0;
                } else {
                    width = parentRegion.width - parentRegion.trim.left - parentRegion.trim.right + trimOffsetLeft;
                }
                // The vertical case mirrors the horizontal one, with top taking the place of right
                // and trimOffsetDown that of trimOffsetLeft.
                if ((trimUp = parentRegion.trim.top - (parentRegion.height - height - offsetY)) < 0) {
                    height = parentRegion.height - parentRegion.trim.top - parentRegion.trim.bottom + trimUp + trimOffsetDown;
                    trimUp = 0;
                } else {
                    height = parentRegion.height - parentRegion.trim.top - parentRegion.trim.bottom + trimOffsetDown;
                }
                trim = new Margins(trimLeft, trimUp, trimRight, trimDown);
                offsetX = newOffsetX;
                offsetY = newOffsetY;
            }
        }

        this.parent = parent;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Stored width and height are the whole frame including trim, while the local width and
        // height stay the packed size that the UVs below use.
        if (trim == null) {
            this.width = width;
            this.height = height;
        } else {
            this.width = width + trim.left + trim.right;
            this.height = height + trim.bottom + trim.top;
        }

        // UVs cover only the packed pixels. Example: parent 256x256, offset (64,32), size 32x16
        // gives u1 0.25, u2 0.375, v1 0.125, v2 0.1875. v 0 is the image's top row and the UI's y
        // runs down, so v1 goes with the drawn top edge.
        float u1 = (float) offsetX / parent.getWidth();
        float v1 = (float) offsetY / parent.getHeight();
        float u2 = (float) (offsetX + width) / parent.getWidth();
        float v2 = (float) (offsetY + height) / parent.getHeight();
        this.uv = new UvRect(u1, v1, u2, v2);
        this.trim = trim;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final void bind() {
        parent.bind();
    }

    @Override
    public final Object getHandle() {
        return parent.getHandle();
    }

    @Override
    public final UvRect getUv() {
        return uv;
    }

    @Override
    public final Margins getTrim() {
        return trim;
    }

    @Override
    public final boolean hit(float x, float y) {
        float w = this.width;
        float h = this.height;

        // Points are first taken into packed coordinates; with trim left 4, x 2 becomes -2 and is
        // reported as transparent below.
        if (trim != null) {
            x -= trim.left;
            y -= trim.bottom;
            w -= trim.left + trim.right;
            h -= trim.top + trim.bottom;
        }
        if (x < 0 || y < 0 || x >= w || y >= h) return true;
        return parent.hit(offsetX + x, offsetY + y);
    }
}
