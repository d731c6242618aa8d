package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the dropped sword is equipped.
 */
public final class AbilityStep extends TutorialStep {
    public AbilityStep() {
        super(Trigger.ItemEquipped);
    }
}
