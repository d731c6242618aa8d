package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the third wave starts.
 */
public final class SpecialLevelStep extends TutorialStep {
    public SpecialLevelStep() {
        super(Trigger.WaveStarted);
    }
}
