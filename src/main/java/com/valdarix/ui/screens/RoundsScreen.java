/*
 * Lets the player choose how many waves a game has, from a fixed list of four values, shown with
 * the same widget as difficulty choices. The profile's current value is marked selected before the
 * list is filled. Picking a value writes it into the profile, saves the profile and moves the
 * selection to it. Because the profile object is shared with the screen that opened this one, that
 * screen sees the new value when it refreshes.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ItemTable;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.DifficultyWidget;

import java.util.Arrays;

public final class RoundsScreen extends Screen {
    private final PlayerProfile profile;
    private final ItemTable<Integer, DifficultyWidget> roundsList;
    private final ImageWidget background;
    private final Button backButton;
    private final CardOverlay bottomBar;

    public RoundsScreen(PlayerProfile profile) {
        this.profile = profile;

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        roundsList = new ItemTable<>(DifficultyWidget.class);
        roundsList.setWidth(Services.game.getWorldWidth());
        roundsList.onSelect.add(this::onRoundsPicked);

        // Marks the stored value as selected before the items are set, so it is highlighted from
        // the start.
        roundsList.addSelected(profile.getRounds());

        // The only choices offered are 200, 300, 400 and 500.
        roundsList.setItems(Arrays.asList(200, 300, 400, 500));
        add(roundsList);

        bottomBar = new CardOverlay(background.getTexture(), 100);
        add(bottomBar);

        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        backButton.onClick.add(t -> Services.screens.popIfCurrent(this));
        add(backButton);
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        background.setSize(width, height);

        backButton.setX(16);
        backButton.setY(height - backButton.getHeight());

        bottomBar.setY(backButton.getY());

        roundsList.setHeight(backButton.getY());
    }

    private void onRoundsPicked(Integer rounds) {
        // Writes the value into the profile's current entry and saves it immediately, so the
        // choice persists even if the player leaves with back.
        profile.getCurrent().rounds = rounds;
        Services.signedContent.save(profile);

        // Moves the highlight to the new value.
        roundsList.select(rounds);
    }
}
