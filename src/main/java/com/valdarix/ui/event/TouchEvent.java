/*
 * Mutable touch sample with an id, position, pressure, size and phase; copyTo fills another
 * instance field by field and returns it, and equals and hashCode use every field.
 */
package com.valdarix.ui.event;

public class TouchEvent extends Event {

    public long id;
    public float x;
    public float y;
    public float pressure;
    public float size;
    public Phase phase;

    @Override
    public String toString() {
        return "TouchEvent{" +
                "id=" + id +
                ", x=" + x +
                ", y=" + y +
                ", phase=" + phase +
                '}';
    }

    /**
     * Overwrites all six fields of the non-null target and returns that same target.
     */
    public TouchEvent copyTo(TouchEvent touchEvent) {
        touchEvent.id = id;
        touchEvent.x = x;
        touchEvent.y = y;
        touchEvent.pressure = pressure;
        touchEvent.size = size;
        touchEvent.phase = phase;
        return touchEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TouchEvent that = (TouchEvent) o;

        if (id != that.id) return false;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Float.compare(that.x, x) != 0) return false;
        if (Float.compare(that.y, y) != 0) return false;
        if (Float.compare(that.pressure, pressure) != 0) return false;
        if (Float.compare(that.size, size) != 0) return false;
        if (phase != that.phase) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, so id 2^32 hashes to 1.
        int result = (int) (id ^ (id >>> 32));
        // Both 0.0 and -0.0 hash to 0, because -0.0f != +0.0f is false.
        result = 31 * result + (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + (pressure != +0.0f ? Float.floatToIntBits(pressure) : 0);
        result = 31 * result + (size != +0.0f ? Float.floatToIntBits(size) : 0);
        result = 31 * result + phase.hashCode();
        return result;
    }
}
