/*
 * Shows a player's ladder stats as a scrolling column of rows. The constructor stacks a title and
 * seven InfoRow widgets, placing each at the bottom edge of the one above, then sets the group
 * height so the scroll pane knows how far it can scroll. refreshRows fills the six stat rows from
 * profile.getCurrent(). It runs once in the constructor and again in every onEnter call, so the
 * rows pick up profile changes made while another screen was on top. resize fits the background,
 * pins the back button to the bottom edge and ends the scroll pane at the button's top.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ScrollPane;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.PlayerProfileBase;
import com.valdarix.ui.Assets;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.HorizontalSlideTransition;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widgets.CardOverlay;
import com.valdarix.ui.widgets.InfoRow;
import com.valdarix.ui.widgets.LabelPairWidget;

/**
 * The wizard's ladder standing (the "Ladder" button of My Wizard): rank, level, experience,
 * relics, won-games streak and quests, plus a row that opens the account screen.
 */
public final class LadderStandingScreen extends Screen {
    /**
     * Kept so refreshRows can read the profile again each time the screen is entered.
     */
    private final PlayerProfile profile;
    private final ImageWidget background;
    private final ScrollPane scrollPane;
    private final CardOverlay header;
    private final CardOverlay footer;
    private final Button backButton;
    private final InfoRow rankRow;
    private final InfoRow levelRow;
    private final InfoRow experienceRow;
    private final InfoRow relicsRow;
    private final InfoRow wonGamesRow;
    private final InfoRow questsRow;

    public LadderStandingScreen(PlayerProfile profile) {
        this.profile = profile;

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        background.setSnapToGrid(true);
        add(background);

        final Group rows = new Group();
        scrollPane = new ScrollPane(rows);
        add(scrollPane);

        // Header and footer reuse the background texture; the footer is built with the extra value
        // 120.
        header = new CardOverlay(background.getTexture());
        add(header);
        footer = new CardOverlay(background.getTexture(), 120);
        add(footer);

        final LabelPairWidget title = new LabelPairWidget();
        title.setTitle("Ladder");
        title.setDescription(profile.name);
        // Starts below the 32 high header strip, which is drawn over the scrolled rows.
        title.setY(32);
        rows.add(title);

        // The rank row sits 16 below the title's bottom, and each later row starts exactly at the
        // previous row's bottom, so the rows touch with no gap. For example, a 40-high title at y
        // 32 puts the rank row at 88.
        rankRow = addRow(rows, title.getY() + title.getHeight() + 16);
        levelRow = addRow(rows, rankRow.getY() + rankRow.getHeight());
        experienceRow = addRow(rows, levelRow.getY() + levelRow.getHeight());
        relicsRow = addRow(rows, experienceRow.getY() + experienceRow.getHeight());
        wonGamesRow = addRow(rows, relicsRow.getY() + relicsRow.getHeight());
        questsRow = addRow(rows, wonGamesRow.getY() + wonGamesRow.getHeight());

        // The account row is filled only here, not in refreshRows, and shows "Local wizard" when
        // the profile has no email.
        final InfoRow accountRow = addRow(rows, questsRow.getY() + questsRow.getHeight());
        accountRow.setInfo("Account", profile.email != null ? profile.email : "Local wizard");
        accountRow.onClick.add(e -> Services.screens.pushWithTransition(new AccountScreen(profile), HorizontalSlideTransition.INSTANCE));

        // The scroll extent reaches 64 past the account row's bottom, leaving empty space below
        // the last row.
        rows.setHeight(accountRow.getY() + accountRow.getHeight() + 64);

        backButton = new Button(new MenuButton("menu-button-1"));
        backButton.setText("Back");
        // popIfCurrent pops only while this screen is on top.
        backButton.onClick.add(e -> Services.screens.popIfCurrent(this));
        add(backButton);

        // Must run after all six stat rows exist, since it writes into each of them.
        refreshRows();
    }

    /**
     * Returns the row so the caller can compute the next y from its position and height.
     */
    private static InfoRow addRow(Group rows, float y) {
        final InfoRow row = new InfoRow();
        row.setY(y);
        rows.add(row);
        return row;
    }

    @Override
    public void onEnter(Transition transition) {
        super.onEnter(transition);
        // Runs after the base onEnter, re-reading the profile every time the screen is entered.
        refreshRows();
    }

    private void refreshRows() {
        final PlayerProfileBase current = profile.getCurrent();
        // A rank of zero or below reads "Unranked"; rank 5 reads "#5".
        rankRow.setInfo("Rank", current.rank > 0 ? "#" + current.rank : "Unranked");
        levelRow.setInfo("Level", String.valueOf(current.level));
        experienceRow.setInfo("Experience", Services.settings.formatNumber(current.experience));
        relicsRow.setInfo("Relics", Services.settings.formatNumber(current.relics));
        // Every third won game pays 20 relics.
        wonGamesRow.setInfo("Won games", profile.wonGamesProgress + "/3");
        // The daily count comes from the profile itself, while the hidden count is the size of the
        // current state's completed hidden-quest id collection.
        questsRow.setInfo("Quests", profile.getDailyQuestCount() + " daily, " + current.completedHiddenQuestIds.size() + " hidden");
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        background.setSize(width, height);

        backButton.setX(16);
        backButton.setY(height - backButton.getHeight());
        // The header stays at the top, and the footer starts where the back button starts.
        header.setY(0);
        footer.setY(backButton.getY());

        scrollPane.setWidth(width);
        // The pane ends at the back button's top, so the rows stay above the button.
        scrollPane.setHeight(backButton.getY());
    }
}
