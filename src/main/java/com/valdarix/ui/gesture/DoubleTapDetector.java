/*
 * Counts quick taps using wall-clock times and reports the first and second tap to a listener. A
 * press and release under 300 ms apart counts as a tap, and the count carries on only while each
 * new press comes under 300 ms after the previous release.
 */
package com.valdarix.ui.gesture;

import static com.valdarix.ui.event.Phase.Begin;
import static com.valdarix.ui.event.Phase.End;

import com.valdarix.ui.event.TouchEvent;

public final class DoubleTapDetector {

    private final DoubleTapListener listener;
    private long lastDownTime;
    private long lastUpTime;
    private int tapCount;

    public DoubleTapDetector(DoubleTapListener listener) {
        this.listener = listener;
    }

    public void onTouch(TouchEvent event) {
        if (event.phase == Begin) {
            // lastUpTime starts at 0, so the first press falls through and resets the count.
            lastDownTime = System.currentTimeMillis();
            // A quick follow-up touch keeps the current tap count.
            if (lastDownTime - lastUpTime < 300) {
                return;
            }
        }
        else if (event.phase == End) {
            lastUpTime = System.currentTimeMillis();
            // A press held 300 ms or longer skips this branch and resets the count below.
            if (lastUpTime - lastDownTime < 300) {
                tapCount++;

                if (tapCount == 1) {
                    listener.onFirstTap();
                }
                if (tapCount == 2) {
                    listener.onDoubleTap();
                }

                return;
            }
        }
        else {
            // Move, Lost and Hover leave the count and the times untouched.
            return;
        }
        tapCount = 0;
    }

    public interface DoubleTapListener {
        public void onFirstTap();
        public void onDoubleTap();
    }
}
