package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the fourth (boss) wave starts.
 */
public final class BonusLevelStep extends TutorialStep {
    public BonusLevelStep() {
        super(Trigger.WaveStarted);
    }
}
