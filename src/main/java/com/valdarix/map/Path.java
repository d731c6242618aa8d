package com.valdarix.map;

import com.valdarix.map.geom.Point;

import java.util.List;

/**
 * Waypoints in grid coordinates, from the start to the end.
 */
public final strictfp class Path {
    private final float[] xy;

    /**
     * @param xy x and y of each waypoint, interleaved
     */
    public Path(float[] xy) {
        this.xy = xy;
    }

    public Path(List<Point> points) {
        xy = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            xy[2 * i] = points.get(i).x;
            xy[2 * i + 1] = points.get(i).y;
        }
    }

    public int size() {
        return xy.length / 2;
    }

    public float getX(int index) {
        return xy[2 * index];
    }

    public float getY(int index) {
        return xy[2 * index + 1];
    }
}
