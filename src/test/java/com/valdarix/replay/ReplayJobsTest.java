package com.valdarix.replay;

import static com.valdarix.Headless.settle;
import static com.valdarix.Headless.texts;
import static com.valdarix.Headless.until;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Headless;
import com.valdarix.Services;
import com.valdarix.common.ReplayFiles;
import com.valdarix.event.handler.TowerBuildHandler;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.game.replay.LostFramesException;
import com.valdarix.game.replay.ReplayReader;
import com.valdarix.game.replay.data.Turn;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.h.ui.Button;
import com.valdarix.j.state.Profile;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.ladder.core.GameValidator.GameValidationOutput;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.SubmittedGameState;
import com.valdarix.ladder.entities.ValidatorError;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.map.grid.MapTile;
import com.valdarix.session.GameSession;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.screens.MainMenuScreen2;
import com.valdarix.ui.screens.MessageDialog;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Saved games: a left game resumes where it was, a cut one from its last valid turn; a finished one is submitted and validated. */
class ReplayJobsTest {
    @TempDir static Path dir;
    /** The error the last resumed game's loading met. */
    static Throwable error;

    @BeforeAll
    static void app() {
        Headless.game(() -> dir);
        until(() -> Services.screens.current() instanceof MainMenuScreen2);
        settle(1);
    }

    /** Plays a game of the given rounds as the game screen does, with Dandelions, until it ends or reaches the turn. */
    static GameSession play(Profile header, int towers, int untilTurn, long wizardId) throws Exception {
        final GameSession session = GameSession.create(null, header.version, false, null, header, false);
        session.getContext().gameState.getContext().gameSpeed = 500;
        final com.valdarix.j.state.Inventory inventory = Services.signedContent.loadProfile().createInitPlayerCommand();
        inventory.time = wizardId;
        session.start(header, inventory, 0);
        for (int wait = 0; session.getLatency() < 2 && wait < 5000; wait++) Thread.sleep(1);
        synchronized (Services.playerProfile) {
            for (int i = 0; i < towers; i++) session.handleCommand(slot(session.getMatch(), i));
        }
        for (long end = System.currentTimeMillis() + 30_000; !session.isEnded() && session.getLatency() < untilTurn && System.currentTimeMillis() < end; Thread.sleep(2)) {
            session.runQueuedTasks();
        }
        session.stop();
        session.runQueuedTasks();
        return session;
    }

    /** A Dandelion on the n-th tile that takes towers beside the corners of the creeps' path, as its board cell (column + row, row). */
    static TowerSlot slot(BaseMap map, int n) {
        final Set<List<Integer>> cells = new LinkedHashSet<>();
        for (int i = 1; i < map.getPath().size(); i++) {
            for (int d = 0; d < 9; d++) {
                final int row = (int) map.getPath().getY(i) + d / 3 - 1, x = (int) map.getPath().getX(i) + d % 3 - 1 + row;
                final MapTile tile = TowerBuildHandler.tileAt(map, x, row);
                if (tile != null && tile.type.buildable) cells.add(List.of(x, row));
            }
        }
        final TowerSlot slot = new TowerSlot();
        slot.tower = TowerType.Dandelion;
        slot.power = new ArrayList<>(cells).get(n).get(0);
        slot.range = new ArrayList<>(cells).get(n).get(1);
        return slot;
    }

    static Profile header(int rounds) {
        final PlayerProfile wizard = Services.signedContent.loadProfile();
        final Profile header = new Profile();
        header.uuid = LadderHelper.randomNonZeroUuid();
        header.score = rounds;
        header.difficulty = wizard.getDifficulty();
        header.region = wizard.getMap();
        header.version = wizard.determineSimVersion();
        return header;
    }

    static GameValidationOutput submit(FileHandle game) throws Exception {
        final CompletableFuture<GameValidationOutput> result = new CompletableFuture<>();
        Services.ladderClient.loadReplayAsync(true, game, result::complete);
        return result.get(60, TimeUnit.SECONDS);
    }

    /** The game from the main menu's list, resumed as a tap on it does; a cut one after "Yes" to the question; then left. */
    static GameSession resume(Profile header, boolean cut) {
        LadderHelper.startGameFromInfo(Services.dialogs.listGames().stream().filter(g -> g.id.equals(header.uuid)).findFirst().get());
        Services.pendingScene.errorListeners.add(e -> error = e);
        if (cut) {
            until(() -> Services.screens.current() instanceof MessageDialog);
            assertTrue(texts(Services.screens.current()).contains("Some frames were lost"));
            Headless.all(Services.screens.current(), Button.class).get(0).onClick.dispatchClick(null);
        }
        until(() -> Services.screens.current() instanceof GameScreen);
        final GameSession game = (GameSession) Services.currentScene;
        settle(1);
        Services.screens.popIfCurrent(Services.screens.current());
        until(() -> Services.screens.current() instanceof MainMenuScreen2 && Services.currentScene == null);
        settle(1);
        return game;
    }

    @Test
    void aLeftGameResumesAtItsTurnWithItsTower() throws Exception {
        final Profile header = header(3);
        final GameSession left = play(header, 1, 300, 0);
        final GameSession resumed = resume(header, false);
        assertTrue(resumed.getLatency() >= left.getLatency(), "resumed at turn " + resumed.getLatency());
        assertEquals(left.getContext().units.getUnit(Tower.class, 1).getTowerType(), resumed.getContext().units.getUnit(Tower.class, 1).getTowerType());
    }

    /** Job 44: a save cut inside a turn asks, and resumes from the last turn read whole. */
    @Test
    void aCutSaveResumesFromItsLastValidTurn() throws Exception {
        final Profile header = header(3);
        final int leftAt = play(header, 1, 300, 0).getLatency();
        final FileHandle save = GameInfoGateway.getGameFile(header.uuid);
        save.writeBytes(Arrays.copyOf(save.readBytes(), (int) save.length() - 3), false);
        int last = 0;
        try (ReplayReader reader = new ReplayReader(save.read(), header.version)) {
            reader.readHeader();
            for (Turn turn; (turn = reader.readTurn()) != null; ) last = turn.tick;
        }
        final int resumedAt = resume(header, true).getLatency();
        assertEquals(last, ((LostFramesException) error.getCause()).getLastValidTurn());
        assertTrue(last < leftAt && resumedAt >= last, last + " <= " + resumedAt);
    }

    /** Its wizard brought a foil Dandelion of his own. */
    @Test
    void aFinishedGameValidatesAndRewardsExperience() throws Exception {
        Services.signedContent.loadProfile().addFoilCardIfMissing(TowerType.Dandelion);
        final Profile header = header(2);
        play(header, 2, Integer.MAX_VALUE, Services.signedContent.loadProfile().id);
        final GameValidationOutput output = submit(GameInfoGateway.getGameFile(header.uuid));
        assertEquals(SubmittedGameState.Valid, output.state);
        assertTrue(output.experienceGained > 0);
        assertTrue(ReplayFiles.getReplayFile(header.uuid, Services.signedContent.loadProfile().id).exists());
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
}
