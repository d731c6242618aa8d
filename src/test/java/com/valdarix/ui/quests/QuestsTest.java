/*
 * Runs one headless game for the whole class, starting it in a temporary directory and keeping the
 * main menu screen and the loaded profile in static fields that every test reads and changes.
 * Relics, quest progress and open screens therefore carry over from one test to the next, so each
 * test closes the screens it pushed before it ends. The closePopup helper checks the top
 * QuestCompleteScreen by its text order, with the title first and the reward third, and then taps
 * it away so the next popup or screen comes to the top.
 */
package com.valdarix.ui.quests;

import static com.valdarix.Headless.all;
import static com.valdarix.Headless.button;
import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.tap;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.touch;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.h.ui.Button;
import com.valdarix.ladder.core.GameResultApplier;
import com.valdarix.ladder.core.GameValidator;
import com.valdarix.ladder.core.QuestCatalog;
import com.valdarix.ladder.core.QuestRewards;
import com.valdarix.ladder.core.SubmittedGame;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.SubmittedGameState;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.CreditsScreen;
import com.valdarix.ui.screens.GameRewardsScreen;
import com.valdarix.ui.screens.LogScreen;
import com.valdarix.ui.screens.MainMenuScreen;
import com.valdarix.ui.screens.QuestCompleteScreen;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The credits and their hidden quest, the log, daily quests and the quest-complete popups. */
class QuestsTest {
    /**
     * Static so that JUnit fills it before the static setup method runs.
     */
    @TempDir
    static Path dir;
    static Screen menu;
    static PlayerProfile profile;

    @BeforeAll
    static void menu() {
        Headless.game(() -> dir);
        until(() -> Services.screens.current() instanceof MainMenuScreen);
        menu = Services.screens.current();
        profile = Services.signedContent.loadProfile();
        profile.key = "local";
    }

    @AfterAll
    static void exit() {
        // Ends the shared headless application once every test in the class has run.
        Gdx.app.exit();
    }

    /** The popup on top shows the quest; a tap beside it, above it on the dim overlay under it, closes it. */
    static void closePopup(String title, String reward) {
        final Screen popup = Services.screens.current();
        assertTrue(popup instanceof QuestCompleteScreen);
        assertEquals(title, texts(popup).get(0));
        assertEquals(reward, texts(popup).get(2));
        tap(320, 40);
        // Waits for the close to finish, so that the caller finds the next screen on top.
        settle(1);
    }

    @Test
    void creditsScrolledToTheEndCompleteTheirHiddenQuestOnce() throws Exception {
        // Both passes compare against this one starting value plus 10, so a second viewing of the
        // credits must add no reward.
        final int relics = profile.relics;
        final Button credits = button(menu, "Credits");
        // The first pass completes the hidden quest and shows its popup; the second pass sees no
        // popup and leaves the relics unchanged.
        for (int time = 0; time < 2; time++) {
            credits.onClick.dispatchClick(credits);
            settle(1);
            final Screen screen = Services.screens.current();
            assertTrue(screen instanceof CreditsScreen);
            // The credits screen removes itself once it has scrolled to its end.
            until(() -> screen.getParent() == null);
            settle(1);
            if (time == 0) closePopup("Thank You!", "10");
            assertSame(menu, Services.screens.current());
            // The menu's sync submits the pending quest transactions again.
            profile.submitPendingQuestTransactions(null);
            // Reads the relics from the gateway's stored profile rather than from the local copy.
            assertEquals(relics + 10, Headless.gateway().loadProfile().relics);
        }
        assertTrue(profile.isQuestComplete(Stage.WatchCreditsQuest));
    }

    @Test
    void aDailyQuestIsCompletedByAMatchingGame() {
        // Clears the progress and resets the creation time to zero before asking for a black
        // market update; get(0) below throws if that leaves no daily quest.
        profile.dailyQuestsProgress.clear();
        profile.lastQuestCreation = 0;
        Services.ladderClient.updateBlackMarket(profile);
        final Quest quest = profile.getDailyQuests().get(0);

        // A validated game whose progress reaches the quest's target, and its rewards screen.
        final SubmittedGame game = new SubmittedGame();
        game.state = SubmittedGameState.Valid;
        // A mutable copy of a one-entry map whose progress equals the quest's target; for a target
        // of 3 the entry is the quest's id mapped to 3.
        game.questProgress = new HashMap<>(Map.of(quest.id, quest.target));
        final int relics = profile.relics;
        new GameResultApplier(new QuestRewards(new QuestCatalog())).applyGameResult(game, profile);
        assertEquals(relics + quest.reward, profile.relics);
        assertEquals(0, profile.getDailyQuestCount());
        final GameValidator.GameValidationOutput output = new GameValidator.GameValidationOutput();
        // The completed quests that applyGameResult recorded on the game become the input from
        // which the rewards screen builds its popups.
        output.completedQuests = game.completedQuests;
        final GameRewardsScreen rewards = new GameRewardsScreen(profile, output, false);
        Services.screens.push(rewards);
        settle(1);
        // The reward is compared as text, so a reward of 25 must show as "25".
        closePopup(quest.getTitle(), quest.reward + "");
        assertSame(rewards, Services.screens.current());
        Services.screens.popIfCurrent(rewards);
        settle(1);
    }

    @Test
    void aLongPressOnCreditsShowsTheLogWithLongWordsBrokenAtTheWidth() {
        // The stack frame line holds a long word with no spaces, which the label can only fit by
        // breaking it inside the word.
        final String log = "INFO Valdarix: Running\n\tat com.valdarix.ladder.core.ReplayValidator.validateReplayStream(ReplayValidator.java:123)\n";
        // Overwrites the log file in UTF-8 rather than appending to it.
        Gdx.files.local("data/valdarix.log").writeString(log, false, "UTF-8");
        final Button credits = button(menu, "Credits");
        final Vector2 at = credits.localToGlobal(credits.getWidth() / 2, credits.getHeight() / 2);
        touch(Phase.Begin, at.x, at.y);
        // Holds the touch for 1.2 seconds between Begin and End, which makes it a long press.
        settle(1.2f);
        touch(Phase.End, at.x, at.y);
        settle(1);
        final Screen screen = Services.screens.current();
        assertTrue(screen instanceof LogScreen);
        final Label label = all(screen, Label.class).stream().filter(l -> l.getText().startsWith("INFO")).findFirst().orElseThrow();
        // Removes every newline from both sides, so the line breaks the label adds are ignored but
        // all the characters must still match.
        assertEquals(log.replace("\n", ""), label.getText().replace("\n", ""));
        // Each direct Group child is one drawn line, and none may be wider than the label.
        label.visitAllDirectChildren(Group.class, line -> assertTrue(line.getWidth() <= label.getWidth(), line.getWidth() + ""));
        Services.screens.popIfCurrent(screen);
        settle(1);
    }

    @Test
    void questsCompletedTogetherShowTheirPopupsInTurn() {
        // Completing both quests back to back queues two popups, which close in the order the
        // quests were completed.
        profile.completeHiddenQuest(Stage.VisitBlackMarketQuest);
        profile.completeHiddenQuest(Stage.BuyBlackMarketOfferQuest);
        settle(1);
        closePopup("Back Alley", "10");
        closePopup("Shady Deal", "20");
        assertSame(menu, Services.screens.current());
    }
}
