/*
 * A horizontal stretchable bar built from fixed-width left and right caps and a center piece that
 * absorbs the remaining width. Every height change is applied to all three pieces. The starting
 * width is the sum of the three drawables' widths, and the starting height is the center
 * drawable's height.
 */
package com.valdarix.ui.widget;

import com.valdarix.h.sprite.Drawable;

public final class ThreePatch extends Group {

    private final ImageWidget left;
    private final ImageWidget center;
    private final ImageWidget right;

    public ThreePatch(Drawable left, Drawable center, Drawable right) {
        add(this.left = new ImageWidget(left));
        add(this.center = new ImageWidget(center));
        add(this.right = new ImageWidget(right));
        setSize(
                left.getWidth() + center.getWidth() + right.getWidth(),
                center.getHeight()
        );
    }

    @Override
    public final Group setWidth(float width) {
        super.setWidth(width);

        // With 10-wide caps and width 100, the center is 80 wide at x=10 and the right cap sits at
        // x=90.
        center.setX(left.getWidth()).setWidth(getWidth() - left.getWidth() - right.getWidth());
        right.setX(center.getX() + center.getWidth());

        return this;
    }

    @Override
    public final Group setHeight(float height) {
        super.setHeight(height);

        // Unlike the nine-slice layout, the caps stretch vertically too.
        left.setHeight(height);
        center.setHeight(height);
        right.setHeight(height);

        return this;
    }

    /**
     * Tints all three pieces so the bar reads as one image.
     */
    public final void setTint(int rgb888) {
        left.setColor(rgb888);
        center.setColor(rgb888);
        right.setColor(rgb888);
    }
}
