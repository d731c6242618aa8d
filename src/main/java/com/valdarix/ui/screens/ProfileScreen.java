/*
 * Shows the player's profile as a scrollable column: name and level, a profile card, then six
 * tappable rows. Each row opens a sub-screen that edits one setting, passing in the same profile
 * object. Row texts are filled by refreshRows from that object, both at construction and on every
 * enter, so edits made in the sub-screens appear on return. The back and battle buttons sit in a
 * bar along the bottom edge.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ScrollPane;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.HorizontalSlideTransition;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.InfoRow;
import com.valdarix.ui.widgets.LabelPairWidget;

public final class ProfileScreen extends Screen {
    private final PlayerProfile profile;
    private final ScrollPane scrollPane;
    private final Group rowList;
    private final ImageWidget background;
    private final CardOverlay profileCard;
    private final CardOverlay bottomBar;
    private Button backButton;
    private Button battleButton;
    private InfoRow heroRow;
    private InfoRow skillRow;
    private InfoRow mapRow;
    private InfoRow difficultyRow;
    private InfoRow elementRow;
    private InfoRow wavesRow;

    public ProfileScreen() {
        // Loaded once per screen instance, and every sub-screen pushed below receives this same
        // object.
        profile = Services.signedContent.loadProfile();

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        add(background);

        rowList = new Group();
        scrollPane = new ScrollPane(rowList);
        add(scrollPane);

        profileCard = new CardOverlay(background.getTexture());
        add(profileCard);

        bottomBar = new CardOverlay(background.getTexture(), 120);
        add(bottomBar);

        LabelPairWidget infoPair;
        CardOverlay profileOverlay;

        // Name and level
        infoPair = new LabelPairWidget();
        infoPair.setTitle(profile.name);
        infoPair.setDescription("Level " + profile.getCurrent().level);
        rowList.add(infoPair);

        // Profile overlay
        profileOverlay = new CardOverlay(profile);
        // Centers the card horizontally in the world width, rounded to a whole pixel. For example,
        // a width of 480 with a 300-wide card gives round(0.5 * 180) = 90.
        profileOverlay.setX(Math.round(0.5f * (Services.game.getWorldWidth() - profileOverlay.getWidth())));
        profileOverlay.setY(infoPair.getY() + infoPair.getHeight());
        rowList.add(profileOverlay);

        // Hero row
        heroRow = new InfoRow();
        // The rows are stacked manually: each one's y is the previous row's y plus its height,
        // with a 32-pixel gap only below the card. Reordering rows requires updating these chained
        // y values.
        heroRow.setY(profileOverlay.getY() + profileOverlay.getHeight() + 32);
        heroRow.onClick.add(t -> Services.screens.pushWithTransition(new PickHeroScreen(profile), HorizontalSlideTransition.INSTANCE));
        rowList.add(heroRow);

        // Skills row
        skillRow = new InfoRow();
        skillRow.setY(heroRow.getY() + heroRow.getHeight());
        skillRow.onClick.add(t -> Services.screens.pushWithTransition(new SkillsScreen(profile), HorizontalSlideTransition.INSTANCE));
        rowList.add(skillRow);

        // Map row
        mapRow = new InfoRow();
        mapRow.setY(skillRow.getY() + skillRow.getHeight());
        mapRow.onClick.add(t -> Services.screens.pushWithTransition(new MapSelectScreen(profile), HorizontalSlideTransition.INSTANCE));
        rowList.add(mapRow);

        // Difficulty row
        difficultyRow = new InfoRow();
        difficultyRow.setY(mapRow.getY() + mapRow.getHeight());
        difficultyRow.onClick.add(t -> Services.screens.pushWithTransition(new DifficultyScreen(profile), HorizontalSlideTransition.INSTANCE));
        rowList.add(difficultyRow);

        // Elements row
        elementRow = new InfoRow();
        elementRow.setY(difficultyRow.getY() + difficultyRow.getHeight());
        elementRow.onClick.add(t -> Services.screens.pushWithTransition(new ElementScreen(profile), HorizontalSlideTransition.INSTANCE));
        rowList.add(elementRow);

        // Waves row
        wavesRow = new InfoRow();
        wavesRow.setY(elementRow.getY() + elementRow.getHeight());
        wavesRow.onClick.add(t -> Services.screens.pushWithTransition(new RoundsScreen(profile), HorizontalSlideTransition.INSTANCE));
        rowList.add(wavesRow);

        // Sets the scrollable height to the bottom of the last row plus 64 pixels of padding,
        // which the scroll pane uses to size its range.
        rowList.setHeight(wavesRow.getY() + wavesRow.getHeight() + 64);

        backButton = new Button(new MenuButton("menu-button-2"));
        backButton.setText("Back");
        backButton.setX(12);
        backButton.onClick.add(t -> Services.screens.popIfCurrent(this));
        add(backButton);

        battleButton = new Button(new MenuButton("menu-button-2"));
        battleButton.setText("Go to battle");
        // Places the battle button 8 pixels to the right of the back button, so it depends on the
        // back button's width already being known.
        battleButton.setX(backButton.getX() + backButton.getWidth() + 8);
        battleButton.onClick.add(t -> LadderHelper.startNewGame());
        add(battleButton);

        // Fills the rows once so they have text before the first enter.
        refreshRows();
    }

    @Override
    public final void onEnter(Transition previousTransition) {
        super.onEnter(previousTransition);

        // Runs again on each enter so values changed on a sub-screen are shown when the player
        // comes back.
        refreshRows();
    }

    private void refreshRows() {
        heroRow.setInfo("Hero", profile.getHero().getName());
        skillRow.setInfo("Skills", profile.getRemainingSkillPoints() + " unused");
        mapRow.setInfo("Map", profile.getMap().title);
        difficultyRow.setInfo("Difficulty", profile.getDifficulty().name());
        elementRow.setInfo("Elements", LadderHelper.describeElements(profile));
        // The round count is shown as plain digits, e.g. "300".
        wavesRow.setInfo("Waves", String.valueOf(profile.getRounds()));
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        background.setSize(width, height);

        profileCard.setY(0);
        bottomBar.setY(height - bottomBar.getHeight());

        scrollPane.setWidth(width);
        // Stops the scroll pane at the top of the back button so the last rows can be scrolled
        // clear of the buttons.
        scrollPane.setHeight(height - backButton.getHeight());

        backButton.setY(height - backButton.getHeight());
        battleButton.setY(backButton.getY());
    }
}
