package com.valdarix.replay;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;
import com.valdarix.common.ReplayFiles;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.j.state.Profile;
import com.valdarix.ladder.LadderApi;
import com.valdarix.ladder.core.GameValidator.GameValidationOutput;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.SubmittedGameState;
import com.valdarix.session.GameSession;
import com.valdarix.storage.PlayerProfileGateway;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.storage.log.FileLogger;
import com.valdarix.storage.signing.LegacySigner;
import com.valdarix.storage.signing.LegacyVerifier;
import com.valdarix.storage2.FileStorage;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.map.grid.MapTile;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Saved games: a left game resumes where it was, a finished one is submitted, validated and rewarded. */
class ReplayJobsTest {
    @TempDir static Path dir;
    static Files files;

    @BeforeAll
    static void app() throws Exception {
        new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        files = Gdx.files;
        // data/ of the game goes to the test's folder.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
            (p, m, a) -> m.getName().equals("local") ? files.absolute(dir.resolve((String) a[0]).toString()) : m.invoke(files, a));
        Services.logger = new FileLogger(Gdx.files.local("data/log"), Gdx.app.getApplicationLogger());
        Services.dataStore = new FileStorage();
        Services.signedContent = new PlayerProfileGateway(new SignedJsonStore(new LegacySigner(), new LegacyVerifier()));
        Services.ladderClient = new LadderApi();
        Services.dialogs = new GameInfoGateway();
        Services.notifications = new com.valdarix.game.CardGifts();
    }

    @AfterAll
    static void files() {
        Gdx.files = files;
    }

    /** Plays a game of the given rounds as the game screen does, with towers, until it ends or reaches the turn. */
    static GameSession play(Profile header, FileHandle save, int towers, int untilTurn, long wizardId) throws Exception {
        final PlayerProfile wizard = Services.signedContent.loadProfile();
        final GameSession session = GameSession.create(null, header.version, false, save, header, false);
        session.getContext().gameState.getContext().gameSpeed = 500;
        final com.valdarix.j.state.Inventory inventory = wizard.createInitPlayerCommand();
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

    /** A Dandelion on the n-th buildable tile, most path tiles around it first, in the board's cells (column + row, row). */
    static TowerSlot slot(BaseMap map, int n) {
        final List<MapTile> tiles = new ArrayList<>();
        map.getTiles().forEach(tiles::add);
        final int w = map.getColumns();
        final List<Integer> buildable = new ArrayList<>();
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).type.buildable) buildable.add(i);
        }
        buildable.sort(java.util.Comparator.comparingLong(i -> -java.util.stream.IntStream.range(0, 9).filter(d -> {
            final int x = i % w + d % 3 - 1, j = i + (d / 3 - 1) * w + d % 3 - 1;
            return x >= 0 && x < w && j >= 0 && j < tiles.size() && tiles.get(j).type.walkable;
        }).count()));
        final TowerSlot slot = new TowerSlot();
        slot.tower = TowerType.Dandelion;
        slot.range = buildable.get(n) / w;
        slot.power = buildable.get(n) % w + slot.range;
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

    @Test
    void aLeftGameResumesAtItsTurnWithItsTower() throws Exception {
        final Profile header = header(3);
        final Tower tower = play(header, null, 1, 300, 0).getContext().units.getUnit(Tower.class, 1);
        final FileHandle save = GameInfoGateway.getGameFile(header.uuid);
        assertEquals(1, Services.dialogs.listGames().stream().filter(g -> g.id.equals(header.uuid)).count());

        final GameSession resumed = GameSession.create(null, header.version, false, save, header, false);
        resumed.getContext().gameState.getContext().gameSpeed = 500;
        resumed.start(header, null, Integer.MAX_VALUE); // as GameLoadingScreen resumes a whole save
        for (long end = System.currentTimeMillis() + 10_000; resumed.getLatency() < 300 && System.currentTimeMillis() < end; ) Thread.sleep(5);
        resumed.stop();
        assertTrue(resumed.getLatency() >= 300, "resumed at turn " + resumed.getLatency());
        final Tower again = resumed.getContext().units.getUnit(Tower.class, 1);
        assertNotNull(tower);
        assertEquals(tower.getTowerType(), again.getTowerType());
        save.delete();
    }

    @Test
    void aFinishedGameValidatesAndRewardsExperience() throws Exception {
        final Profile header = header(2);
        play(header, null, 2, Integer.MAX_VALUE, Services.signedContent.loadProfile().id);
        final GameValidationOutput output = submit(GameInfoGateway.getGameFile(header.uuid));
        assertEquals(SubmittedGameState.Valid, output.state);
        assertTrue(output.experienceGained > 0);
        assertTrue(ReplayFiles.getReplayFile(header.uuid, Services.signedContent.loadProfile().id).exists());
    }
}
