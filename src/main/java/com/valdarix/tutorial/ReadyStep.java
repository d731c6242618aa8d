package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the first wave starts.
 */
public final class ReadyStep extends TutorialStep {
    public ReadyStep() {
        super(Trigger.WaveStarted);
    }
}
