/*
 * Cuts one drawable into a 3x3 grid of regions using four border sizes and shows each region as an
 * ImageWidget child. Corners keep their size when resized, the top and bottom edges stretch
 * horizontally, the side edges stretch vertically, and the center stretches both ways. setWidth
 * repositions the center and right columns, and setHeight repositions the middle and bottom rows,
 * with y growing downward. The starting size is the source drawable's size.
 */
package com.valdarix.ui.widget;

import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.SpriteRegion;

public final class NinePatch extends Group {

    private final ImageWidget topLeft;
    private final ImageWidget midLeft;
    private final ImageWidget bottomLeft;
    private final ImageWidget topCenter;
    private final ImageWidget center;
    private final ImageWidget bottomCenter;
    private final ImageWidget topRight;
    private final ImageWidget midRight;
    private final ImageWidget bottomRight;

    /**
     * With a 32x32 texture and all borders 8, the center is 16x16 and the right column starts at
     * x=24. Borders adding up to more than the texture size give a negative center size.
     */
    public static NinePatch slice(Drawable texture, int left, int top, int right, int bottom) {
        final int centerWidth = texture.getWidth() - left - right;
        final int centerHeight = texture.getHeight() - top - bottom;
        SpriteRegion topLeft = new SpriteRegion(texture, 0, 0, left, top);
        SpriteRegion midLeft = new SpriteRegion(texture, 0, top, left, centerHeight);
        SpriteRegion bottomLeft = new SpriteRegion(texture, 0, top + centerHeight, left, bottom);
        SpriteRegion topCenter = new SpriteRegion(texture, left, 0, centerWidth, top);
        SpriteRegion center = new SpriteRegion(texture, left, top, centerWidth, centerHeight);
        SpriteRegion bottomCenter = new SpriteRegion(texture, left, top + centerHeight, centerWidth, bottom);
        SpriteRegion topRight = new SpriteRegion(texture, left + centerWidth, 0, right, top);
        SpriteRegion midRight = new SpriteRegion(texture, left + centerWidth, top, right, centerHeight);
        SpriteRegion bottomRight = new SpriteRegion(texture, left + centerWidth, top + centerHeight, right, bottom);
        return new NinePatch(topLeft, midLeft, bottomLeft, topCenter, center, bottomCenter, topRight, midRight, bottomRight);
    }

    /**
     * Reached only through slice. The size is the sum of the middle row's widths and the middle
     * column's heights, which equals the source size.
     */
    private NinePatch(Drawable topLeft, Drawable midLeft, Drawable bottomLeft, Drawable topCenter, Drawable center, Drawable bottomCenter, Drawable topRight, Drawable midRight, Drawable bottomRight) {
        add(this.topLeft = new ImageWidget(topLeft));
        add(this.midLeft = new ImageWidget(midLeft));
        add(this.bottomLeft = new ImageWidget(bottomLeft));
        add(this.topCenter = new ImageWidget(topCenter));
        add(this.center = new ImageWidget(center));
        add(this.bottomCenter = new ImageWidget(bottomCenter));
        add(this.topRight = new ImageWidget(topRight));
        add(this.midRight = new ImageWidget(midRight));
        add(this.bottomRight = new ImageWidget(bottomRight));
        setSize(
                midLeft.getWidth() + center.getWidth() + midRight.getWidth(),
                topCenter.getHeight() + center.getHeight() + bottomCenter.getHeight()
        );
    }

    @Override
    public final Group setWidth(float width) {
        super.setWidth(width);

        // With width 100 and 8-pixel side borders, the center is 84 wide and the right column sits
        // at x=92.
        final float centerWidth = getWidth() - midLeft.getWidth() - midRight.getWidth();

        // The left column stays at x 0, and column widths other than the center's are unchanged.
        topCenter.setX(midLeft.getWidth()).setWidth(centerWidth);
        center.setX(midLeft.getWidth()).setWidth(centerWidth);
        bottomCenter.setX(midLeft.getWidth()).setWidth(centerWidth);

        topRight.setX(midLeft.getWidth() + centerWidth);
        midRight.setX(midLeft.getWidth() + centerWidth);
        bottomRight.setX(midLeft.getWidth() + centerWidth);

        return this;
    }

    @Override
    public final Group setHeight(float height) {
        super.setHeight(height);

        // With height 50 and 8-pixel top and bottom borders, the middle row is 34 high and the
        // bottom row sits at y=42.
        float centerHeight = getHeight() - topCenter.getHeight() - bottomCenter.getHeight();

        // The top-left height stands for the whole top row, which slice guarantees by giving the
        // row one shared height.
        midLeft.setY(topLeft.getHeight()).setHeight(centerHeight);
        center.setY(topLeft.getHeight()).setHeight(centerHeight);
        midRight.setY(topLeft.getHeight()).setHeight(centerHeight);

        bottomLeft.setY(topLeft.getHeight() + centerHeight);
        bottomCenter.setY(topLeft.getHeight() + centerHeight);
        bottomRight.setY(topLeft.getHeight() + centerHeight);

        return this;
    }

    /**
     * Tints all nine pieces so the patch reads as one image.
     */
    public final void setTint(int rgb888) {
        topLeft.setColor(rgb888);
        midLeft.setColor(rgb888);
        bottomLeft.setColor(rgb888);
        topCenter.setColor(rgb888);
        center.setColor(rgb888);
        bottomCenter.setColor(rgb888);
        topRight.setColor(rgb888);
        midRight.setColor(rgb888);
        bottomRight.setColor(rgb888);
    }

    public final void setColor(BlendMode blendMode) {
        topLeft.setColor(blendMode);
        midLeft.setColor(blendMode);
        bottomLeft.setColor(blendMode);
        topCenter.setColor(blendMode);
        center.setColor(blendMode);
        bottomCenter.setColor(blendMode);
        topRight.setColor(blendMode);
        midRight.setColor(blendMode);
        bottomRight.setColor(blendMode);
    }
}
