package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the player resumes the game after the closing hint.
 */
public final class LevelStepAlt extends TutorialStep {
    public LevelStepAlt() {
        super(Trigger.Resumed);
    }
}
