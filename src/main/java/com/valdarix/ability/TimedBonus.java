/*
 * Runs a countdown of getDuration from startTimer, which also puts the bonus into the game's timed
 * events; each update subtracts the elapsed time, and at zero the bonus registers itself unless
 * disposed and leaves the timed events.
 */
package com.valdarix.ability;

import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.unit.Tower;
import com.valdarix.h.listener.UpdateListener;

public abstract strictfp class TimedBonus extends ProgressEffect implements UpdateListener {

    private final Game game = Profile.getInstance().game;
    private float remaining;

    @Override
    public final float getProgress() {
        // Progress rises from 0 at start to 1 at zero remaining; e.g. duration 10 with 4 left
        // gives 0.6.
        float duration = getDuration();
        return (duration - remaining) / duration;
    }

    /**
     * @return The duration.
     */
    public abstract float getDuration();

    /** A click once the time is up starts it again. */
    @Override
    public void advance() {
        if (isComplete()) startTimer();
    }

    /** A bonus leaves its tower's progress listeners with the tower. */
    @Override
    protected void onDetach(Tower target) {
        target.progressListeners.remove(this);
        super.onDetach(target);
    }

    protected final void startTimer() {
        remaining = getDuration();
        game.timedEvents.add(this);
    }

    @Override
    public void onUpdate(float dt) {
        remaining -= dt;
        if (remaining <= 0) {
            remaining = 0;

            if (!isDisposed()) {
                register();
            }
            game.timedEvents.remove(this);
        }
    }
}
