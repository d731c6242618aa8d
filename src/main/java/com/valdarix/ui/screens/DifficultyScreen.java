/*
 * Lists every Difficulty value in a selectable table, with the profile's current difficulty marked
 * as selected. Picking an entry stores its id in the profile's current record, saves the profile
 * through the signed-content service, and marks the entry selected in the table. A back button
 * pops the screen, and resize lays the table out above that button.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ItemTable;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.game.Difficulty;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.DifficultyTooltip;

import java.util.Arrays;

public final class DifficultyScreen extends Screen
{
    private final PlayerProfile profile;
    private final ItemTable<Difficulty, DifficultyTooltip> difficultyList;
    private final ImageWidget background;
    private final Button backButton;
    private final CardOverlay border;

    public DifficultyScreen(PlayerProfile profile)
    {
        this.profile = profile;

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        difficultyList = new ItemTable<>(DifficultyTooltip.class);
        difficultyList.setWidth(Services.game.getWorldWidth());
        difficultyList.onSelect.add(this::onDifficultySelected);
        // The current difficulty is marked before the items are set, so the table starts with it
        // selected.
        difficultyList.addSelected(profile.getDifficulty());
        difficultyList.setItems(Arrays.asList(Difficulty.values()));
        add(difficultyList);

        this.border = new CardOverlay(background.getTexture(), 100);
        add(border);

        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        backButton.onClick.add(e -> Services.screens.popIfCurrent(this));
        add(backButton);
    }

    @Override
    public final void resize(int width, int height)
    {
        super.resize(width, height);

        background.setSize(width, height);

        backButton.setX(16);
        // The back button sits at x = 16 on the bottom edge; the table's height then ends where
        // the button begins.
        backButton.setY(height - backButton.getHeight());

        // The border overlay is aligned with the top of the back button.
        border.setY(backButton.getY());

        difficultyList.setHeight(backButton.getY());
    }

    /**
     * The profile is saved on every pick, even when the same difficulty is chosen again.
     */
    private void onDifficultySelected(Difficulty difficulty)
    {
        // Only the id is stored, not the Difficulty object itself.
        profile.getCurrent().difficultyId = difficulty.id;
        Services.signedContent.save(profile);

        difficultyList.select(difficulty);
    }
}
