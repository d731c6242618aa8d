/*
 * Lays out a validated game's rewards as a column of centred rich-text labels in a group that
 * scrolls above a fixed footer and Continue button. Each addLine call places its label at the
 * running nextY and moves that cursor down, so the order of calls in the constructor is the order
 * on screen. Completed quests are listed at construction, but are handed to the profile only in
 * onEnter, once. Closing pops one or two screens, depending on how the screen was opened.
 */
package com.valdarix.ui.screens;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ScrollPane;
import com.valdarix.ladder.core.GameValidator;
import com.valdarix.ui.transition.Transition;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.MenuButton;
import com.valdarix.ui.font.Font;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.widgets.CardOverlay;

import java.util.List;

/**
 * What a validated game earned: experience and level, the won-games streak with its relic bonus,
 * completed quests and quest progress. "Continue" also closes the reward screen
 * the submit was started from.
 */
public final class GameRewardsScreen extends Screen {
    private final boolean fromRewardScreen;
    private final PlayerProfile profile;
    private List<Integer> completedQuests;
    private final ImageWidget background;
    private final ScrollPane scrollPane;
    private final Group lines = new Group();
    private final CardOverlay footer;
    private final Button continueButton;
    /**
     * Running y for the next label, starting at a 24-pixel top margin.
     */
    private float nextY = 24;

    public GameRewardsScreen(PlayerProfile profile, GameValidator.GameValidationOutput output, boolean fromRewardScreen) {
        this.fromRewardScreen = fromRewardScreen;

        background = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("background"));
        background.setSnapToGrid(true);
        add(background);

        addLine(Assets.fontBig, Palette.HEADLINE, "Rewards", 24);

        addLine(Assets.font, Palette.BODY, "Experience", 0);
        // Numbers go through the settings formatter instead of plain concatenation.
        addLine(Assets.fontBig, Palette.REWARD, "+" + Services.settings.formatNumber(output.experienceGained), 0);
        addLine(Assets.font, Palette.BODY, "Level " + profile.getCurrent().level + ", "
                + Services.settings.formatNumber(output.totalExperience) + " experience in total", 24);

        addLine(Assets.font, Palette.BODY, "Won games", 0);
        // The streak is shown against a fixed target of three.
        addLine(Assets.fontBig, Palette.REWARD, output.wonGamesAfter + "/3", 0);
        nextY += 24;

        // The won game's bonus is paid when it completes the streak of three.
        if (output.bonusRelics > 0 && output.wonGamesAfter == 3 && output.wonGamesBefore != 3) {
            addLine(Assets.font, Palette.BODY, "Bonus", 0);
            addLine(Assets.fontBig, Palette.REWARD, "+" + output.bonusRelics + " relics", 24);
        }

        final List<Integer> completed = output.completedQuests;
        this.profile = profile;
        // Kept for onEnter, which clears it after use.
        this.completedQuests = completed;
        if (completed != null && !completed.isEmpty()) {
            addLine(Assets.font, Palette.BODY, "Quests completed", 0);
            for (int id : completed) {
                addLine(Assets.font, Palette.HIGHLIGHT, questTitle(id), 0);
            }
            nextY += 24;
        }

        // Progress comes as pairs of quest id and new progress.
        final List<Integer> progress = output.questProgress;
        if (progress != null && progress.size() >= 2) {
            addLine(Assets.font, Palette.BODY, "Quest progress", 0);
            // Steps two at a time and stops before an unpaired last entry: [7, 2, 9, 5, 4] gives
            // lines for quests 7 and 9, and the trailing 4 is ignored.
            for (int i = 0; i + 1 < progress.size(); i += 2) {
                addLine(Assets.font, Palette.AMOUNT, questTitle(progress.get(i)) + ": " + progress.get(i + 1), 0);
            }
            nextY += 24;
        }
        // Adds 64 pixels below the last line so it can scroll clear of the bottom edge.
        lines.setHeight(nextY + 64);

        scrollPane = new ScrollPane(lines);
        add(scrollPane);

        footer = new CardOverlay(background.getTexture(), 100);
        add(footer);

        continueButton = new Button(new MenuButton("menu-button-1"));
        continueButton.setText("Continue");
        continueButton.onClick.add(e -> close());
        add(continueButton);

        // The sound plays when the screen is built, not when it is entered.
        Services.audio.play("sounds/quest-complete.mp3");
    }

    /**
     * Each quest the game completed gets its popup, in turn, once this screen is up. This screen
     * is entered again each time a popup closes, so the popups are queued only the first time.
     */
    @Override
    public void onEnter(Transition transition) {
        super.onEnter(transition);
        // Null both when the game completed no quests and after the first entry.
        if (completedQuests == null) return;
        for (int id : completedQuests) {
            final Stage stage = Stage.fromId(id);
            // Ids that match no stage are skipped without error.
            if (stage != null) profile.completeQuest(stage.getQuest());
        }
        completedQuests = null;
    }

    private static String questTitle(int id) {
        final Stage stage = Stage.fromId(id);
        // Unknown ids still get a readable label instead of failing.
        return stage != null ? stage.getQuest().getTitle() : "Quest " + id;
    }

    private void addLine(AssetDescriptor<Font> font, int color, String text, float gap) {
        final Label label = new RichText(Services.ladderManager.getAsset(font));
        label.setAlign(Align.CENTER);
        label.setColor(color);
        label.setWrap(true);
        label.setX(20);
        label.setWidth(Services.game.getWorldWidth() - 40);
        label.setY(nextY);
        label.setText(text);
        lines.add(label);
        // A label 30 pixels high with a gap of 24 moves nextY down by 62; a gap of 0 leaves the
        // standard 8-pixel spacing.
        nextY += label.getTextHeight() + 8 + gap;
    }

    /**
     * Leaves this screen, and the reward screen below it when the submit started there.
     */
    private void close() {
        // Both conditions must hold; opened from a reward screen but with another screen below,
        // only this one is popped.
        if (fromRewardScreen && Services.screens.previous() instanceof RewardScreen) {
            Services.screens.popScreens(2);
        } else {
            Services.screens.popIfCurrent(this);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        background.setSize(width, height);

        continueButton.setX(16);
        // The button sits on the bottom edge, and the footer starts at the same y behind it.
        continueButton.setY(height - continueButton.getHeight());
        footer.setY(continueButton.getY());

        scrollPane.setWidth(width);
        // The scroll area ends where the button begins, so the lines never scroll under it.
        scrollPane.setHeight(continueButton.getY());
    }
}
