package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.game.unit.TowerType;

/**
 * Done when the support tower, a Beaver, is built.
 */
public final class CreepAddedStep extends TutorialStep {
    public CreepAddedStep() {
        super(Trigger.TowerBuilt, TowerType.Beaver);
    }
}
