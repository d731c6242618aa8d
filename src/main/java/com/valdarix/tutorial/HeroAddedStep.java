package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.game.unit.TowerType;

/**
 * Done when the first tower, a Dandelion, is built.
 */
public final class HeroAddedStep extends TutorialStep {
    public HeroAddedStep() {
        super(Trigger.TowerBuilt, TowerType.Dandelion);
    }
}
