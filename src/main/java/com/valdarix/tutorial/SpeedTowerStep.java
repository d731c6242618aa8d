package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the dropped potion is drunk.
 */
public final class SpeedTowerStep extends TutorialStep {
    public SpeedTowerStep() {
        super(Trigger.PotionDrunk);
    }
}
