package com.valdarix.game.path;

/**
 * A position on a path, filled in place by path movement. index is the waypoint last passed; -1
 * means not seeded yet. The offset is the position minus that waypoint, so it points along the
 * direction of travel.
 */
public final strictfp class PathPosition {
    public float x;
    public float y;
    public int index = -1;
    public float offsetX;
    public float offsetY;
}
