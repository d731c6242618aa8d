/*
 * A mutable axis-aligned rectangle with position x, y and size w, h as public floats, and no
 * checks on negative sizes.
 */
package com.valdarix.geom;

public class Rectangle {

    public float x, y, w, h;

    public Rectangle() {

    }

    public Rectangle(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public String toString() {
        return "Rectangle{" +
                "x=" + x +
                ", y=" + y +
                ", w=" + w +
                ", h=" + h +
                '}';
    }
}
