package com.valdarix.board;

import com.valdarix.Services;
import com.valdarix.ui.widget.Group;

/**
 * Node placed on the isometric Board. The board reads the iso position and extents, and writes
 * the bounds, the screen position and the depth it sorts by (Board.layout).
 */
public class IsoObject extends Group {
    /**
     * Position on the board in cells; isoZ is the height above the ground.
     */
    public float isoX;
    public float isoY;
    public float isoZ;

    /**
     * Size of the object around its position, in cells.
     */
    public float extentMinX;
    public float extentMaxX;
    public float extentMinY;
    public float extentMaxY;
    public float extentMinZ;
    public float extentMaxZ;

    /**
     * Bounds on the board: position plus extents, set by Board.layout.
     */
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;
    public float minZ;
    public float maxZ;

    /**
     * Projected position relative to the board, set by Board.layout.
     */
    public float screenX;
    public float screenY;

    /**
     * Draw order key; larger values are nearer to the viewer.
     */
    public float depth;

    /**
     * True when the object is a child of another object on the board rather than of a board
     * layer; Board.layout then converts its position into the parent's coordinates.
     */
    public boolean nested;

    /**
     * Seconds the object takes to fade in from transparent once the board updates it; 0 shows it
     * at once.
     */
    public float duration;
    private float shownTime;

    /**
     * Called once per frame by Board.updateAll before the board is laid out.
     */
    public void update() {
        if (shownTime < duration) {
            shownTime = Math.min(duration, shownTime + Services.currentScene.getDeltaTime());
            setAlpha(shownTime / duration);
        }
    }
}
