/*
 * Shows one map tile that can hold a tower. Its build, upgrade and sell flags come from the tile's
 * type. Hit tests check the tower first and then a diamond shape sized by the board's cell height.
 * update() spins an optional overlay icon.
 */
package com.valdarix.board;

import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.map.grid.MapTile;

public class Slot extends IsoObject {
    /**
     * Read only for its cell height during hit tests.
     */
    private Board board;
    public final ImageWidget view;
    public Tower tower;
    private final MapTile data;
    private SpinningIcon overlay;

    public Slot(final Board board, final MapTile data, final ImageWidget view) {
        this.board = board;
        this.data = data;
        this.view = view;

        add(view);
        setWidth(view.getWidth());
        setHeight(view.getHeight());

        // Covers one cell centered on the position, and in z from 2 below up to 0.
        extentMinX = -0.5f;
        extentMaxX = 0.5f;

        extentMinY = -0.5f;
        extentMaxY = 0.5f;

        extentMinZ = -2f;
        extentMaxZ = 0f;
    }

    @Override
    public boolean hitTest(final float x, final float y) {
        // first let's try the tower's hittest
        if (tower != null && tower.hitTest(x, y)) {
            return true;
        }
        // invoke default
        return super.hitTest(x, y);
    }

    @Override
    public boolean hitTestLocal(final float x, final float y) {
        if (super.hitTestLocal(x, y)) {
            // After the rectangle test, points with negative localY must satisfy 0.5·|localX| +
            // |localY| < cellHeight. With cellHeight 40, (-40,-10) gives 20+10 = 30, a hit, while
            // (60,-20) gives 30+20 = 50, a miss. Points with localY at 0 or above pass on the
            // rectangle alone.
            final float localX = x - getPivotX() * getWidth(), localY = y - getPivotY() * getHeight();
            // above the center only the upper half of the diamond counts
            if (localY < 0f) {
                final float localAbove;
                if (localX < 0f) {
                    localAbove = -0.5f * localX - localY - board.getCellHeight();
                    if (localAbove < 0) {
                        return true;
                    }
                } else {
                    localAbove = 0.5f * localX - localY - board.getCellHeight();
                    if (localAbove < 0) {
                        return true;
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /** A tower can be built on the tile. */
    public final boolean canBuild() {
        return data.type.buildable;
    }

    public final boolean canUpgrade() {
        return data.type.upgradable;
    }

    public final boolean canSell() {
        return data.type.sellable;
    }

    public final void setOverlay(final SpinningIcon overlay) {
        this.overlay = overlay;
        add(overlay);
    }

    @Override
    public void update() {
        // Without an overlay, update does nothing.
        if (overlay != null) {
            overlay.spin();
        }
    }
}
