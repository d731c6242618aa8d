/*
 * Reports a tap when a touch ends within 10 units of its start on both axes; moves in between are
 * ignored.
 */
package com.valdarix.ui.gesture;

import static com.valdarix.ui.event.Phase.Begin;
import static com.valdarix.ui.event.Phase.End;
import static java.lang.Float.MAX_VALUE;
import static java.lang.Math.abs;

import com.valdarix.ui.event.TouchEvent;

public final class TapDetector {

    private final TapListener listener;
    /**
     * MAX_VALUE means no press is recorded, so an End without a Begin never counts as a tap.
     */
    private float downX = MAX_VALUE;
    private float downY = MAX_VALUE;

    public TapDetector(TapListener listener) {
        this.listener = listener;
    }

    public void onTouch(TouchEvent event) {
        if (event.phase == Begin) {
            downX = event.x;
            downY = event.y;
        }
        else if (event.phase == End) {
            if (abs(downX - event.x) < 10 && abs(downY - event.y) < 10) {
                listener.onTap(event);
            }
            // Resetting after every End allows at most one tap per Begin.
            downX = MAX_VALUE;
            downY = MAX_VALUE;
        }
    }

    public interface TapListener {
        public void onTap(TouchEvent event);
    }
}
