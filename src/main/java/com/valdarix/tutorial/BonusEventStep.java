package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the third wave is cleared.
 */
public final class BonusEventStep extends TutorialStep {
    public BonusEventStep() {
        super(Trigger.WaveCleared);
    }
}
