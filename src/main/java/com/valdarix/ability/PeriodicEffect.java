package com.valdarix.ability;

import com.valdarix.game.model.Unit;
import com.valdarix.h.listener.UpdateListener;

/**
 * An ability that triggers an event periodic.
 */
public abstract strictfp class PeriodicEffect<U extends Unit> extends Ability<U> implements UpdateListener {

    private float elapsed;

    @Override
    protected void onAttach(U unit) {
        super.onAttach(unit);
        unit.attributes.add(this);
    }

    @Override
    protected void onDetach(U unit) {
        unit.attributes.remove(this);
        super.onDetach(unit);
    }

    @Override
    public void onUpdate(float dt) {
        float period, tmp;
        // Each pass uses at most one interval of dt. An interval of 1 with dt 2.5 gives passes of
        // 1, 1 and 0.5, so one long frame can trigger twice.
        do {
            period = getInterval();
            tmp = StrictMath.min(period, dt);
            elapsed += tmp;
            dt -= tmp;

            // If trigger returns false, elapsed is not reset and a trigger is tried again on every
            // later pass.
            if (elapsed >= period && trigger()) {
                elapsed = 0;
            }

        } while (dt > 0.0f);
    }

    /**
     * @return The interval in which the event should trigger.
     */
    protected abstract float getInterval();

    /**
     * Trigger the event for the current period.
     * @return True, if the event was executed. (Timer resets then)
     */
    protected abstract boolean trigger();

    /**
     * @return The normalized progress in the current period.
     */
    public final float getProgress() {
        return StrictMath.min(elapsed / getInterval(), 1.0f);
    }
}
