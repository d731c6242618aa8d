/*
 * Configures a tower step that asks the player to replace Dandelion with Hitman and explains what
 * is kept.
 */
package com.valdarix.tutorial2;

import com.valdarix.game.unit.TowerType;

/**
 * A tutorial explaining how to replace towers.
 */
public final class ReplaceTowerTutorial extends TowerTutorialStep {

    public ReplaceTowerTutorial() {
        // Uses the same 16, 13 pair that the loot and potion tutorials pass to WidgetAnchor.
        super(16, 13, TowerType.Hitman);
    }

    @Override
    protected final String buildHint() {
        return "There's a boss wave coming. You can replace towers during the game to adapt your defense. Experience, items and potions are preserved when you replace towers.\n"
                + highlight("Replace Dandelion with Hitman.");
    }

}
