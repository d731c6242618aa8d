package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the first wave is cleared.
 */
public final class EventStep extends TutorialStep {
    public EventStep() {
        super(Trigger.WaveCleared);
    }
}
