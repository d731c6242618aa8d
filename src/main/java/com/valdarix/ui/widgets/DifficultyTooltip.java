/*
 * Fills an IconRow for one Difficulty. The constructor passes the normal icon so the row has a
 * sprite before any item is set. IconRow.setItem calls show, which swaps in the icon, name and
 * description before setItem places the description and measures the row height.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.game.Difficulty;
import com.valdarix.ui.Assets;

/**
 * Table row for one difficulty: its icon, name and a line on what it means.
 */
public final class DifficultyTooltip extends IconRow<Difficulty> {
    public DifficultyTooltip() {
        super(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("difficulty-normal"));
    }

    @Override
    protected void show(Difficulty difficulty) {
        final String iconRegion;
        final String description;
        switch (difficulty) {
            case Easy:
                iconRegion = "difficulty-easy";
                description = "A gentle start for young wizards";
                break;
            case Hard:
                iconRegion = "difficulty-hard";
                description = "Only for seasoned wizards";
                break;
            // Any value other than Easy or Hard, Normal included, lands here and gets the normal
            // icon and text.
            default:
                iconRegion = "difficulty-normal";
                description = "The way the battle is meant to be fought";
                break;
        }
        icon.setTexture(Services.ladderManager.getAsset(Assets.mainTheme).getSprite(iconRegion));
        titleLabel.setText(difficulty.name());
        descriptionLabel.setText(description);
    }
}
