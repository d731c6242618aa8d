package com.valdarix.tutorial2;

import com.valdarix.game.unit.TowerType;

/**
 * A tutorial asking the player to build a support tower.
 */
public final class SupportTutorial extends TowerTutorialStep {

    public SupportTutorial() {
        super(16, 12, TowerType.Beaver);
    }

    /**
     * The hint mentions the Dandelion but asks for a support tower, here the Beaver type.
     */
    @Override
    protected final String buildHint() {
        return "Your Dandelion is alone and frightened.\n"
                + highlight("Build a support tower.");
    }

}
