/*
 * Tracks a drag along one axis from touch events. Begin arms tracking. The drag starts once the
 * distance from the press point reaches the threshold, and after that each move reports its
 * position and delta. End or Lost ends the drag and reports a release velocity: the average of up
 * to the three latest drag deltas, counted per move event rather than per unit of time.
 */
package com.valdarix.ui.gesture;

import static com.valdarix.ui.event.Phase.Begin;
import static com.valdarix.ui.event.Phase.End;
import static com.valdarix.ui.event.Phase.Lost;
import static com.valdarix.ui.event.Phase.Move;
import static java.lang.Float.isNaN;
import static java.lang.Math.abs;

import com.valdarix.ui.event.TouchEvent;

public final class PanGesture {

    private final Axis axis;
    private final float threshold;
    private final MoveListener moveListener;
    private final ReleaseListener releaseListener;
    private boolean tracking;
    private boolean dragging;
    private float lastPosition;
    // Ring buffer of the most recent move deltas, used for the release velocity.
    private float[] history = new float[3];
    private int historyIndex;

    public PanGesture(Axis axis, float threshold, MoveListener moveListener, ReleaseListener releaseListener) {
        this.axis = axis;
        this.threshold = threshold;
        this.moveListener = moveListener;
        this.releaseListener = releaseListener;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void onTouch(TouchEvent event) {
        final float position = (axis == Axis.X) ? event.x : event.y;

        if (event.phase == Begin) {
            tracking = true;
            lastPosition = position;

            for (int i=0; i< history.length; i++) {
                // NaN marks empty slots, so the release averages only the deltas actually
                // recorded.
                history[i] = Float.NaN;
            }
            historyIndex = 0;
        }
        else if (event.phase == Move && tracking) {
            // Until the drag starts, lastPosition stays at the Begin point, so this delta is the
            // total distance from the press.
            final float delta = position - lastPosition;

            if (dragging) {
                lastPosition = position;
                moveListener.onMove(lastPosition, delta);
            }
            else if (abs(delta) >= threshold) {
                lastPosition = position;
                dragging = true;
            }

            if (dragging) {
                history[historyIndex++] = delta;
                if (historyIndex >= history.length) {
                    historyIndex = 0;
                }
            }
        }
        else if (tracking && (event.phase == End || event.phase == Lost)) {
            // With threshold 5 and Begin at 100: a move to 103 does nothing, 107 starts the drag
            // with delta 7, 110 reports delta 3, and the release reports (7 + 3) / 2 = 5.
            tracking = false;
            dragging = false;

            float velocity = 0;
            int count = 0;
            for (float value : history) {
                if (!isNaN(value)) {
                    velocity += value;
                    count++;
                }
            }
            // A release with no drag moves reports 0.
            if (count > 0) {
                velocity /= count;
            }
            releaseListener.onRelease(velocity);
        }
    }

    public enum Axis {
        X, Y
    }

    public interface MoveListener {
        public void onMove(float position, float delta);
    }

    public interface ReleaseListener {
        public void onRelease(float velocity);
    }
}
