package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the second wave is cleared.
 */
public final class SpecialEventStep extends TutorialStep {
    public SpecialEventStep() {
        super(Trigger.WaveCleared);
    }
}
