/*
 * An affine 2D transform kept as a 2x2 linear part (m00, m01, m10, m11) plus a translation (tx,
 * ty), using the row-vector form: a point (x, y) maps to (x*m00 + y*m10 + tx, x*m01 + y*m11 + ty).
 * multiply composes two transforms into a caller-supplied result, and transform and transformPoint
 * apply one without allocating. Fields start as the identity. equals and hashCode both work on
 * each of the six components widened to double, so they agree with each other.
 */
package com.valdarix.geom;

import com.badlogic.gdx.math.Vector2;

public final class Matrix3x2 implements Cloneable {

    /**
     * Computes m1 followed by m2, so applying the result equals applying m1 first and then m2. For
     * example, m1 translating by tx=5 and m2 scaling by 2 give result.tx = 5*2 + 0 = 10, so the
     * origin lands at 10. The result must be a separate object from m1 and m2, because later lines
     * read fields that earlier lines have already overwritten.
     */
    public static Matrix3x2 multiply(Matrix3x2 m1, Matrix3x2 m2, Matrix3x2 result) {
        result.m00 = m1.m00 * m2.m00 + m1.m01 * m2.m10;
        result.m01 = m1.m00 * m2.m01 + m1.m01 * m2.m11;
        result.m10 = m1.m10 * m2.m00 + m1.m11 * m2.m10;
        result.m11 = m1.m10 * m2.m01 + m1.m11 * m2.m11;
        result.tx = m1.tx * m2.m00 + m1.ty * m2.m10 + m2.tx;
        result.ty = m1.tx * m2.m01 + m1.ty * m2.m11 + m2.ty;
        return result;
    }

    /**
     * The field initializers alone give the identity, so a new instance maps every point to
     * itself.
     */
    public float m00 = 1.0f;
    public float m01 = 0.0f;
    public float m10 = 0.0f;
    public float m11 = 1.0f;
    public float tx = 0.0f;
    public float ty = 0.0f;

    public Matrix3x2() {
        this(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
    }

    private Matrix3x2(float a, float b, float c, float d, float tx, float ty) {
    }

    @Override
    public final String toString() {
        return "Matrix3x2{" + "a=" + m00 + ", b=" + m01 + ", c=" + m10 + ", d=" + m11 + ", tx=" + tx + ", ty=" + ty + '}';
    }

    /**
     * Writes into the given out vector and returns it. For example, with the identity and tx=3,
     * the point (1, 2) becomes (4, 2).
     */
    public final Vector2 transform(float x, float y, Vector2 out) {
        out.x = m00 * x + m10 * y + tx;
        out.y = m01 * x + m11 * y + ty;
        return out;
    }

    /**
     * Transforms the interleaved pair at offset and offset+1 in place. Both outputs are computed
     * before either is stored, so y uses the original x.
     */
    public final void transformPoint(float[] points, int offset) {
        float x = m00 * points[offset] + m10 * points[offset + 1] + tx;
        float y = m01 * points[offset] + m11 * points[offset + 1] + ty;
        points[offset] = x;
        points[offset + 1] = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Matrix3x2 matrix3x2 = (Matrix3x2) obj;

        // Double.compare tells -0.0 from 0.0 and treats NaN as equal to NaN, matching the
        // bit-based hashing below.
        if (Double.compare(matrix3x2.m00, m00) != 0) return false;
        if (Double.compare(matrix3x2.m01, m01) != 0) return false;
        if (Double.compare(matrix3x2.m10, m10) != 0) return false;
        if (Double.compare(matrix3x2.m11, m11) != 0) return false;
        if (Double.compare(matrix3x2.tx, tx) != 0) return false;
        return Double.compare(matrix3x2.ty, ty) == 0;
    }

    @Override
    public final int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(m00);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(m01);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(m10);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(m11);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(tx);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(ty);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public final void set(Matrix3x2 from) {
        m00 = from.m00;
        m01 = from.m01;
        m10 = from.m10;
        m11 = from.m11;
        tx = from.tx;
        ty = from.ty;
    }

    /**
     * A shallow clone is a full copy here because all fields are primitives. Cloneable is
     * implemented, so the wrapped exception cannot occur.
     */
    private Matrix3x2 copy() {
        try {
            return (Matrix3x2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
