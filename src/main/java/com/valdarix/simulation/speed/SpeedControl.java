package com.valdarix.simulation.speed;

import com.valdarix.simulation.events.PauseListener;

/**
 * Playback of a watched replay: pause, speed and end. A pause of the recorded game pauses the
 * playback as well, so the viewer can look at it.
 */
public final class SpeedControl implements PauseListener {
    private volatile boolean paused;
    private volatile boolean finished;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /** @return Whether the replay is playing right now */
    public boolean isActive() {
        return !paused && !finished;
    }

    /** @return Whether every recorded turn was played */
    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }

    /** @return How many times faster than real time the replay plays: replays play in real time */
    public float getSpeedFactor() {
        return 1f;
    }

    /** @return 1 while the replay plays, 0 while it stands still */
    public float getTimeScale() {
        return isActive() ? 1f : 0f;
    }

    @Override
    public void onPauseChanged(int index, boolean pause) {
        if (pause) setPaused(true);
    }
}
