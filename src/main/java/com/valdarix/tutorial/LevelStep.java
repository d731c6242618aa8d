package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the second wave starts.
 */
public final class LevelStep extends TutorialStep {
    public LevelStep() {
        super(Trigger.WaveStarted);
    }
}
