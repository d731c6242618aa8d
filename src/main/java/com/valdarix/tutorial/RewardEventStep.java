package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the fourth wave is cleared.
 */
public final class RewardEventStep extends TutorialStep {
    public RewardEventStep() {
        super(Trigger.WaveCleared);
    }
}
