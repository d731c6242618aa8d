/*
 * Begin schedules a linear tween with duration 0.6 on Services.primaryStore, keyed by a private
 * object, with onPressed as its completion listener; End or Lost calls remove with that same key.
 */
package com.valdarix.ui.gesture;

import com.valdarix.Services;
import com.valdarix.h.tween.easing.Linear;
import static com.valdarix.ui.event.Phase.Begin;
import static com.valdarix.ui.event.Phase.End;
import static com.valdarix.ui.event.Phase.Lost;

import com.valdarix.ui.event.TouchEvent;

public final class PressFeedback {

    private final Callback callback;
    /**
     * Used only as the identity key shared by the tween and remove calls.
     */
    private final Object lock = new Object();

    public PressFeedback(Callback callback) {
        this.callback = callback;
    }

    public void onTouch(TouchEvent event) {
        if (event.phase == Begin) {
            Services.primaryStore.tween(lock).setEasing(Linear.instance).setDuration(0.6f).setCompleteListener(callback::onPressed);
        }
        else if (event.phase == End || event.phase == Lost) {
            Services.primaryStore.remove(lock);
        }
    }

    public interface Callback {
        public void onPressed();
    }
}
