package com.valdarix.ui.event;

import com.valdarix.h.ui.FocusableActor;

public final class ScrollEvent extends Event {

    public long id;
    public FocusableActor target;
    public float deltaY;

    /**
     * Overwrites every field of the given event and returns it, like TouchEvent.copyTo.
     */
    public ScrollEvent copyTo(ScrollEvent scrollEvent) {
        scrollEvent.id = id;
        scrollEvent.target = target;
        scrollEvent.deltaY = deltaY;
        return scrollEvent;
    }
}
