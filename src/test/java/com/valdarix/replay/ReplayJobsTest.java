package com.valdarix.replay;

import static com.valdarix.Headless.button;
import static com.valdarix.Headless.current;
import static com.valdarix.Headless.gateway;
import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.slot;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.game.replay.LostFramesException;
import com.valdarix.game.replay.ReplayReader;
import com.valdarix.game.replay.data.Turn;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.h.ui.TextInput;
import com.valdarix.j.state.Profile;
import com.valdarix.j.state.Toggle;
import com.valdarix.ladder.core.GameValidator.GameValidationOutput;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.SubmittedGameState;
import com.valdarix.ladder.entities.ValidatorError;
import com.valdarix.session.GameSession;
import com.valdarix.ui.event.Phase;
import com.valdarix.ui.event.TextEvent;
import com.valdarix.ui.event.TouchEvent;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.screens.MyWizardScreen;
import com.valdarix.ui.screens.MainMenuScreen;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.widgets.TableCell;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Saved games: a left game resumes, a cut one from its last valid turn, a broken one ends in an error; the menu lists, deletes and resumes them; a submitted one is named, validated and watched. */
class ReplayJobsTest {
    @TempDir static Path dir;

    @BeforeAll
    static void app() {
        Headless.game(() -> dir);
        until(() -> Services.screens.current() instanceof MainMenuScreen);
        settle(1);
    }

    /** Plays a game of the given rounds as the game screen does, with Dandelions, until it ends or reaches the turn. */
    static GameSession play(Profile header, int towers, int untilTurn, long wizardId) throws Exception {
        final GameSession session = GameSession.create(null, header.version, false, null, header, false);
        session.getContext().gameState.getContext().gameSpeed = 500;
        final com.valdarix.j.state.Inventory inventory = Services.signedContent.loadProfile().createInitPlayerCommand();
        inventory.time = wizardId;
        session.start(header, inventory, 0);
        for (int wait = 0; session.getTurn() < 2 && wait < 5000; wait++) Thread.sleep(1);
        synchronized (Services.playerProfile) {
            for (int i = 0; i < towers; i++) session.handleCommand(slot(session.getMap(), TowerType.Dandelion, i));
        }
        for (long end = System.currentTimeMillis() + 30_000; !session.isEnded() && session.getTurn() < untilTurn && System.currentTimeMillis() < end; Thread.sleep(2)) {
            session.runQueuedTasks();
        }
        session.stop();
        session.runQueuedTasks();
        return session;
    }

    static Profile header(int rounds) {
        return Headless.header(Services.signedContent.loadProfile(), rounds);
    }

    static GameValidationOutput submit(FileHandle game) throws Exception {
        final CompletableFuture<GameValidationOutput> result = new CompletableFuture<>();
        Services.ladderClient.loadReplayAsync(true, game, result::complete);
        until(result::isDone);
        return result.get();
    }

    /** The game of that header in the main menu's list. */
    static GameInfo listed(Profile header) {
        return Services.gameInfos.listGames().stream().filter(g -> g.id.equals(header.uuid)).findFirst().get();
    }

    /** The game the screens loaded, once its game screen shows; then left for the screen below it. */
    static GameSession left() {
        until(() -> Services.screens.current() instanceof GameScreen);
        final GameSession game = (GameSession) Services.currentScene;
        settle(1);
        Services.screens.popIfCurrent(Services.screens.current());
        until(() -> Services.currentScene == null);
        settle(1);
        return game;
    }

    /** A tap on the current screen's button of that caption. */
    static void click(String text) {
        button(Services.screens.current(), text).onClick.dispatchClick(null);
        settle(1);
    }

    /** A left game whose save is cut inside a turn, resumed from the main menu's list, asks and resumes from the last turn read whole, with its tower. */
    @Test
    void aCutSaveResumesFromItsLastValidTurnWithItsTower() throws Exception {
        final Profile header = header(3);
        final GameSession left = play(header, 1, 300, 0);
        final FileHandle save = GameInfoGateway.getGameFile(header.uuid);
        save.writeBytes(Arrays.copyOf(save.readBytes(), (int) save.length() - 3), false);
        int last = 0;
        try (ReplayReader reader = new ReplayReader(save.read(), header.version)) {
            reader.readHeader();
            for (Turn turn; (turn = reader.readTurn()) != null; ) last = turn.tick;
        }
        final Throwable[] error = new Throwable[1];
        LadderHelper.startGameFromInfo(listed(header));
        Services.pendingScene.errorListeners.add(e -> error[0] = e);
        assertTrue(texts(current(MessageDialog.class)).contains("Some frames were lost"));
        click("Yes");
        final GameSession resumed = left();
        assertEquals(last, ((LostFramesException) error[0].getCause()).getLastValidTurn());
        assertTrue(last < left.getTurn() && resumed.getTurn() >= last, last + " <= " + resumed.getTurn());
        assertEquals(left.getContext().units.getUnit(Tower.class, 1).getTowerType(), resumed.getContext().units.getUnit(Tower.class, 1).getTowerType());
    }

    /**
     * A game submitted before its end, of a wizard with a foil Dandelion of his own, validates and earns the experience
     * gained up to its last turn, on the rewards and in the saved profile; My Wizard > "My replays" lists it, a tap
     * shows its details, "Watch replay" plays it.
     */
    @Test
    void anUnfinishedGameEarnsItsExperienceAndItsReplayIsListedShownAndWatched() throws Exception {
        Services.dataStore.resolve("data/replays").emptyDirectory();
        final PlayerProfile wizard = Services.signedContent.loadProfile();
        wizard.addFoilCardIfMissing(TowerType.Dandelion);
        final long before = wizard.experience;
        final Profile header = header(200);
        final long gained = play(header, 2, 3000, wizard.id).getLocalPlayer().experience;
        final GameValidationOutput output = submit(GameInfoGateway.getGameFile(header.uuid));
        assertEquals(SubmittedGameState.Valid, output.state);
        assertTrue(gained > 0 && gained == output.experienceGained, gained + " gained, " + output.experienceGained + " earned");
        assertEquals(before + gained, gateway().loadProfile().experience);
        Services.screens.push(new MyWizardScreen(wizard));
        settle(1);
        click("My replays");
        Headless.all(Services.screens.current(), TableCell.class).get(0).onClick.dispatchClick(null);
        settle(1);
        assertTrue(texts(Services.screens.current()).containsAll(List.of(header.region + ", 200 rounds\non " + header.difficulty + " by " + wizard.name, "Duration")));
        click("Watch replay");
        until(() -> Services.screens.current() instanceof GameScreen && ((GameSession) Services.currentScene).getTurn() > 20);
        assertNotNull(left().getContext().units.getUnit(Tower.class, 1));
    }

    /** A replay changed to another wizard than the one who submits it is refused. */
    @Test
    void aChangedReplayIsRefused() throws Exception {
        final Profile header = header(2);
        play(header, 1, Integer.MAX_VALUE, Services.signedContent.loadProfile().id + 7);
        final GameValidationOutput output = submit(GameInfoGateway.getGameFile(header.uuid));
        assertEquals(SubmittedGameState.Invalid, output.state);
        assertEquals(ValidatorError.WrongPlayerId, output.error);
    }

    /** With two saves "Resume game" lists them; a held one is deleted, a tapped one resumes; the one left starts at once. */
    @Test
    void resumeGameListsSavesDeletesAHeldOneAndStartsTheLastAtOnce() throws Exception {
        Services.dataStore.resolve("data/games").emptyDirectory();
        play(header(2), 0, 50, 0);
        play(header(2), 0, 50, 0);
        click("Resume game");
        final List<GameInfo> listed = Services.gameInfos.listGames();
        final TouchEvent hold = new TouchEvent();
        hold.phase = Phase.Begin;
        Headless.all(Services.screens.current(), TableCell.class).get(0).onTouch.dispatchTouch(hold);
        settle(1.2f);
        click("Yes, delete");
        assertFalse(listed.get(0).file.exists());
        Headless.all(Services.screens.current(), TableCell.class).get(0).onClick.dispatchClick(null);
        assertEquals(listed.get(1).id, left().getUuid());
        click("Back");
        click("Resume game");
        assertEquals(listed.get(1).id, left().getUuid());
    }

    /** An unnamed wizard's submit asks for a name; an empty one is refused, a typed one is saved. */
    @Test
    void submittingUnnamedAsksForANameAndSavesIt() throws Exception {
        GameInfoGateway.submitGameReplay(LadderHelper.randomNonZeroUuid(), true);
        settle(1);
        click("Okay");
        assertTrue(texts(Services.screens.current()).contains("Please enter a name :-)"));
        click("Okay");
        for (char c : "Merlin".toCharArray()) {
            final TextEvent key = new TextEvent();
            key.character = c;
            Headless.all(Services.screens.current(), TextInput.class).get(0).onKey.dispatchValue(key);
        }
        click("Okay");
        final PlayerProfile saved = gateway().loadProfile();
        assertTrue(saved.name.equals("Merlin") && saved.isRegisterd());
    }

    /** A save turned to garbage after it was listed stops its loading with "Unexpected Error", whose Exit leaves. */
    @Test
    void aGarbageSaveShowsUnexpectedErrorAndExitLeaves() throws Exception {
        final Profile header = header(2);
        play(header, 0, 50, 0);
        final GameInfo info = listed(header);
        GameInfoGateway.getGameFile(header.uuid).writeString("garbage", false);
        LadderHelper.startGameFromInfo(info);
        until(() -> texts(Services.screens.current()).contains("Unexpected Error"));
        click("Exit");
        assertInstanceOf(MainMenuScreen.class, Services.screens.current());
    }

    /** A simulation that fails in play, its save no longer writable, shows "Unexpected Error" over the game and logs it; Exit leaves for the main menu. */
    @Test
    void aSimulationFailingInPlayShowsUnexpectedErrorOverTheGame() throws Exception {
        final Profile header = header(2);
        play(header, 0, 50, 0);
        LadderHelper.startGameFromInfo(listed(header));
        until(() -> Services.screens.current() instanceof GameScreen);
        final GameSession game = (GameSession) Services.currentScene;
        game.getContext().recorder.close();
        game.handleCommand(new Toggle());
        until(() -> texts(Services.screens.current()).contains("Unexpected Error"));
        assertTrue(Services.dataStore.resolve("data/valdarix.log").readString().contains("Unexpected exception in game simulation"));
        click("Exit");
        assertInstanceOf(MainMenuScreen.class, Services.screens.current());
    }
}
