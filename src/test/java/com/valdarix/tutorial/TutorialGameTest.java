package com.valdarix.tutorial;

import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.until;
import static com.valdarix.game.tutorial.TutorialStep.Trigger.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.Kind;
import com.valdarix.game.SimState;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.game.unit.TowerType;
import com.valdarix.h.ui.Button;
import com.valdarix.item.unique.ItemType;
import com.valdarix.j.state.Profile;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.session.GameSession;
import com.valdarix.storage.PlayerProfileGateway;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.storage.log.FileLogger;
import com.valdarix.storage.signing.LegacySigner;
import com.valdarix.storage.signing.LegacyVerifier;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.screens.DoneDialog;
import com.valdarix.ui.screens.EquipDialog;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.widgets.CardCarousel;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5, the tutorial game: its steps, its loot, and the profile once it is done. */
class TutorialGameTest {
    /**
     * A new profile's New game is the tutorial. Each step waits for its own game event, reported as the game's handlers
     * report them; the last one, the resume after "Congratulations", saves the tutorial as finished, and the next New
     * game is a normal one.
     */
    @Test
    void theTutorialGoesByTheGamesEventsAndIsThenFinishedOnTheProfile(@TempDir java.nio.file.Path dir) throws Exception {
        Headless.game(() -> dir);
        final GameScreen game = newGame();
        final SimState state = Services.currentScene.getContext();
        final TutorialSequence tutorial = state.tutorial.getSequence();
        assertNotNull(game.getOverlay());
        // The welcome hint points at the pause button; the Dandelion is built.
        click(game, 400);
        until(() -> tutorial.getCurrent() instanceof HeroAddedStep);
        report(state, TowerBuilt, TowerType.Dandelion);
        // The next hint's early call skips the countdown to the first wave, five seconds a call; while it runs the speed
        // button works.
        for (int call = 0; call < 8 && !(tutorial.getCurrent() instanceof EventStep); call++) {
            click(game, 540);
            turns(state);
        }
        assertTrue(tutorial.getCurrent() instanceof EventStep);
        click(game, 120);
        assertEquals(2f, Services.currentScene.getPlayerInfo().gameSpeed);
        click(game, 120);
        final Object[][] events = {{WaveCleared, null}, {ItemEquipped, null}, {TowerBuilt, TowerType.Beaver}, {WaveStarted, null},
                {WaveCleared, null}, {PotionDrunk, null}, {WaveStarted, null}, {WaveCleared, null}, {TowerBuilt, TowerType.Hitman},
                {WaveStarted, null}, {WaveCleared, null}};
        for (Object[] event : events) {
            final TutorialStep step = tutorial.getCurrent();
            report(state, TowerBuilt, TowerType.Scientist);
            assertSame(step, tutorial.getCurrent(), "no step waits for a Scientist");
            report(state, (TutorialStep.Trigger) event[0], event[1]);
            assertNotSame(step, tutorial.getCurrent());
        }
        // The four Pumpkins that the fourth wave drops are transmuted from the item deck, which opens from the stats button.
        synchronized (Services.playerProfile) {
            for (int i = 0; i < 4; i++) Services.currentScene.getLocalPlayer().getBag(Kind.Item).add(ItemType.Pumpkin, true);
        }
        click(game, 260);
        until(() -> Services.screens.current() instanceof DoneDialog);
        Headless.all(Services.screens.current(), Button.class).stream().filter(b -> b.getX() == 236).findFirst().get().onClick.dispatchClick(null);
        until(() -> Services.screens.current() instanceof EquipDialog);
        final CardCarousel cards = ((EquipDialog) Services.screens.current()).getInventoryPanel();
        for (int tap = 0; tap < 4; tap++) cards.onTouch(touch(tap % 2 == 0 ? Phase.Begin : Phase.End));
        until(() -> !(Services.screens.current() instanceof EquipDialog));
        Headless.all(Services.screens.current(), Button.class).get(0).onClick.dispatchClick(null);
        // Back on the board, the game stays paused under the last hint until the player resumes it.
        until(() -> Services.screens.current() == game && state.game.messages.isPaused() && texts(game.getOverlay()).toString().contains("Congratulations!"));
        click(game, 400);
        until(() -> game.getOverlay() == null);
        assertTrue(tutorial.isFinished());
        assertTrue(new PlayerProfileGateway(new SignedJsonStore(new LegacySigner(), new LegacyVerifier())).loadProfile().tutorialFinished);

        Services.screens.removeScreen(Services.screens.previous());
        assertNull(newGame().getOverlay());
        assertNull(Services.currentScene.getOptions());
    }

    private static GameScreen newGame() {
        // The main menu shows its buttons once its logo is in.
        final Button[] start = new Button[1];
        until(() -> Services.currentScene == null && (start[0] = Headless.all(Services.screens.current(), Button.class).stream()
                .filter(b -> "New game".equals(b.getText())).findFirst().orElse(null)) != null);
        start[0].onClick.dispatchClick(null);
        until(() -> Services.screens.current() instanceof GameScreen);
        return (GameScreen) Services.screens.current();
    }

    private static TouchEvent touch(Phase phase) {
        final TouchEvent touch = new TouchEvent();
        touch.phase = phase;
        return touch;
    }

    private static void click(GameScreen game, float x) {
        game.findDirectChild(Button.class, b -> b.getX() == x).onClick.dispatchClick(null);
    }

    /** The event as the game's handlers report it; then the game runs two turns, so the steps' locks reach it. */
    private static void report(SimState state, TutorialStep.Trigger event, Object subject) {
        synchronized (Services.playerProfile) {
            state.tutorial.report(event, subject);
        }
        turns(state);
    }

    private static void turns(SimState state) {
        final int turn = state.turnCounter.getTurn();
        until(() -> state.turnCounter.getTurn() > turn + 1);
    }

    /** The tutorial game as a session runs it: its waves drop the loot and the Hitman card that its hints need. */
    @Test
    void theTutorialsWavesDropTheSwordThePotionAndFourPumpkins(@TempDir java.nio.file.Path dir) throws Exception {
        Headless.start(() -> dir);
        Services.logger = new FileLogger(Gdx.files.absolute(dir.resolve("log").toString()), Gdx.app.getApplicationLogger());
        final PlayerProfile wizard = new PlayerProfile();
        // The tutorial's header as the main menu builds it, cut to four waves.
        final Profile header = new Profile();
        header.uuid = LadderHelper.randomNonZeroUuid();
        header.score = 4;
        header.finished = true;
        header.region = wizard.getMap();
        header.difficulty = wizard.getDifficulty();
        header.version = wizard.determineSimVersion();
        final GameSession session = GameSession.create(null, header.version, false, new FileHandle(new File(dir.toFile(), "t.mbg")), header, false);
        session.getContext().gameState.getContext().gameSpeed = 500;
        session.start(header, wizard.createInitPlayerCommand(), 0);
        for (long end = System.currentTimeMillis() + 30_000; !session.isEnded() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            session.runQueuedTasks();
        }
        session.stop();

        final Position player = session.getLocalPlayer();
        assertTrue(session.isEnded());
        assertNotNull(session.getOptions(), "a tutorial game has its sequence");
        assertEquals(1, player.creeps.countOf(ItemType.BabySword));
        assertEquals(1, player.log.countOf(PotionType.PotionOfSpeed));
        assertEquals(1, player.towers.countOf(TowerType.Hitman));
        assertEquals(4, player.creeps.countOf(ItemType.Pumpkin));
    }
}
