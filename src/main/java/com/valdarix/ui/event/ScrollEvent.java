/*
 * Mutable scroll event with an id, a focusable target and horizontal and vertical deltas; copyTo
 * fills another instance in place, and toString gives a text form.
 */
package com.valdarix.ui.event;

import com.valdarix.h.ui.FocusableActor;

public final class ScrollEvent extends Event {

    public long id;
    public FocusableActor target;
    public float deltaX;
    public float deltaY;

    /**
     * The text form leaves out the target.
     */
    @Override
    public String toString() {
        return "ScrollEvent{" +
                "id=" + id +
                ", deltaX=" + deltaX +
                ", deltaY=" + deltaY +
                '}';
    }

    /**
     * Overwrites every field of the given event and returns it, like TouchEvent.copyTo.
     */
    public ScrollEvent copyTo(ScrollEvent scrollEvent) {
        scrollEvent.id = id;
        scrollEvent.target = target;
        scrollEvent.deltaX = deltaX;
        scrollEvent.deltaY = deltaY;
        return scrollEvent;
    }
}
