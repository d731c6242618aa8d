package com.valdarix.ui.quests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.valdarix.GameApplication;
import com.valdarix.Services;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.ladder.LadderApi;
import com.valdarix.ladder.core.GameResultApplier;
import com.valdarix.ladder.core.QuestCatalog;
import com.valdarix.ladder.core.QuestRewards;
import com.valdarix.ladder.core.SubmittedGame;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.SubmittedGameState;
import com.valdarix.storage.PlayerProfileGateway;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.ui.Assets;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.CreditsScreen;
import com.valdarix.ui.screens.LogScreen;
import com.valdarix.ui.screens.QuestCompleteScreen;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12, 13, 23 and 24: the credits and their hidden quest, the log, daily quests and the quest-complete popup. */
class QuestsTest {
    @TempDir
    static Path dir;
    static HeadlessApplication app;
    static Files files;
    static Graphics graphics;
    static PlayerProfile profile;

    @BeforeAll
    static void menu() {
        app = new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (p, m, a) -> m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                        ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null);
        files = Gdx.files;
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (p, m, a) -> m.getName().equals("local") ? new FileHandle(dir.resolve((String) a[0]).toFile()) : m.invoke(files, a));
        // Frames of a tenth of a second.
        graphics = Gdx.graphics;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
                (p, m, a) -> m.getName().equals("getDeltaTime") ? 0.1f : m.invoke(graphics, a));
        // A window wider than 2:3 gives the 640 x 960 game area; the GL batch that resize goes on to
        // set up is not made headless.
        assertThrows(RuntimeException.class, () -> new GameApplication().resize(700, 960));
        Services.logger = Gdx.app.getApplicationLogger();
        Services.signedContent = new PlayerProfileGateway(new SignedJsonStore(null, null));
        Services.ladderClient = new LadderApi();
        for (var asset : List.of(Assets.mainTheme, Assets.sharedTheme, Assets.font, Assets.fontBig, Assets.fontReward, Assets.fontSmall)) {
            Services.ladderManager.load(asset);
        }
        profile = Services.signedContent.loadProfile();
        profile.key = "local";
        Services.screens.push(new Screen() {});
    }

    @AfterAll
    static void exit() {
        app.exit();
        Gdx.files = files;
        Gdx.graphics = graphics;
    }

    /** Runs frames as GameApplication.render does until the screen has left the stack. */
    static void runUntilGone(Screen screen) {
        for (int frame = 0; frame < 10000 && screen.getParent() != null; frame++) {
            Services.primaryStore.update(0.1f);
            Services.screens.refresh();
        }
        Services.primaryStore.update(1f);
    }

    static List<String> texts(Screen screen) {
        List<String> texts = new ArrayList<>();
        screen.visitAll(Label.class, l -> texts.add(l.getText()));
        return texts;
    }

    @Test
    void creditsScrolledToTheEndCompleteTheirHiddenQuestOnce() {
        final Screen menu = Services.screens.current();
        final int relics = profile.relics;
        for (int time = 0; time < 2; time++) {
            CreditsScreen credits = new CreditsScreen();
            Services.screens.push(credits);
            runUntilGone(credits);
            if (time == 0) {
                Screen popup = Services.screens.current();
                assertTrue(popup instanceof QuestCompleteScreen);
                assertEquals(List.of("Thank You!", "Watch the credits until the end.", "10"), texts(popup));
                Services.screens.popIfCurrent(popup);
                Services.primaryStore.update(1f);
            }
            assertSame(menu, Services.screens.current());
            assertEquals(relics + 10, profile.relics);
            assertEquals(relics + 10, new PlayerProfileGateway(new SignedJsonStore(null, null)).loadProfile().relics);
        }
        assertTrue(profile.isQuestComplete(Stage.WatchCreditsQuest));
    }

    @Test
    void aQuestIsCreatedOnceADayAndCompletedByAMatchingGame() {
        profile.dailyQuestsProgress.clear();
        profile.lastQuestCreation = 0;
        Services.ladderClient.updateBlackMarket(profile);
        Services.ladderClient.updateBlackMarket(profile);
        assertEquals(1, profile.getDailyQuestCount());
        final Quest quest = profile.getDailyQuests().get(0);

        // A validated game whose progress reaches the quest's target.
        final SubmittedGame game = new SubmittedGame();
        game.state = SubmittedGameState.Valid;
        game.questProgress = new HashMap<>(Map.of(quest.id, quest.target));
        final int relics = profile.relics;
        new GameResultApplier(new QuestRewards(new QuestCatalog())).applyGameResult(game, profile);
        assertEquals(List.of(quest.id), game.completedQuests);
        assertEquals(relics + quest.reward, profile.relics);
        assertEquals(0, profile.getDailyQuestCount());
    }

    @Test
    void theLogScreenShowsTheLogWithLongWordsBrokenAtTheWidth() {
        final String log = "INFO Valdarix: Running\n\tat com.valdarix.ladder.core.ReplayValidator.validateReplayStream(ReplayValidator.java:123)\n";
        Gdx.files.local("data/valdarix.log").writeString(log, false, "UTF-8");
        final List<Label> labels = new ArrayList<>();
        new LogScreen().visitAll(Label.class, l -> { if (l.getText().startsWith("INFO")) labels.add(l); });
        final Label label = labels.get(0);
        assertEquals(log.replace("\n", ""), label.getText().replace("\n", ""));
        label.visitAllDirectChildren(Group.class, line -> assertTrue(line.getWidth() <= label.getWidth(), line.getWidth() + ""));
    }

    @Test
    void questsCompletedTogetherShowTheirPopupsInTurn() {
        final Screen menu = Services.screens.current();
        profile.completeHiddenQuest(Stage.VisitBlackMarketQuest);
        profile.completeHiddenQuest(Stage.BuyBlackMarketOfferQuest);
        for (String title : List.of("Back Alley", "Shady Deal")) {
            Services.primaryStore.update(1f);
            final Screen popup = Services.screens.current();
            assertEquals(title, texts(popup).get(0));
            Services.screens.popIfCurrent(popup);
        }
        Services.primaryStore.update(1f);
        assertSame(menu, Services.screens.current());
    }
}
