package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.game.unit.TowerType;

/**
 * Done when the Dandelion is replaced by a Hitman.
 */
public final class TowerAddedStep extends TutorialStep {
    public TowerAddedStep() {
        super(Trigger.TowerBuilt, TowerType.Hitman);
    }
}
