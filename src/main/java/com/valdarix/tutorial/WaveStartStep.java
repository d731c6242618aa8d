package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the game is paused: the welcome hint points at the pause button.
 */
public final class WaveStartStep extends TutorialStep {
    public WaveStartStep() {
        super(Trigger.Paused);
    }
}
