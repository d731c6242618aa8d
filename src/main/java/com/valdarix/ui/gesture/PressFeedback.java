package com.valdarix.ui.gesture;

import static com.valdarix.schedule.Scheduler.cancel;
import static com.valdarix.schedule.Scheduler.delay;
import static com.valdarix.ui.animation.easing.Easing.linear;
import static com.valdarix.ui.event.Phase.Begin;
import static com.valdarix.ui.event.Phase.End;
import static com.valdarix.ui.event.Phase.Lost;

import com.valdarix.ui.event.TouchEvent;

/**
 * Calls onPressed once a touch has been held for the 0.6 delay, unless it ends or is lost first.
 */
public final class PressFeedback {

    private final Callback callback;
    private final Object lock = new Object();

    public PressFeedback(Callback callback) {
        this.callback = callback;
    }

    public void onTouch(TouchEvent event) {
        if (event.phase == Begin) {
            // lock keys the scheduled call so that cancel can find it.
            delay(lock).then(linear).after(0.6f).run(callback::onPressed);
        }
        else if (event.phase == End || event.phase == Lost) {
            cancel(lock);
        }
    }

    public interface Callback {
        public void onPressed();
    }
}
