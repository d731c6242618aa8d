package com.valdarix.simulation;

import static com.valdarix.Headless.slot;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.GameRunner;
import com.valdarix.game.SimState;
import com.valdarix.game.action.Action;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;
import com.valdarix.game.replay.ReplayReader;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.j.state.Component;
import com.valdarix.j.state.Inventory;
import com.valdarix.j.state.Profile;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.map.grid.Region;
import com.valdarix.session.GameSession;
import com.valdarix.simulation.control.PlaybackRecorder;
import com.valdarix.simulation.control.TurnCounter;
import com.valdarix.storage.log.FileLogger;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A game as the game screen plays it: a session runs it, the player's commands go in through handleCommand. */
class GameRunTest {
    static final PlayerProfile wizard = new PlayerProfile();

    @BeforeAll
    static void app(@TempDir java.nio.file.Path dir) {
        new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        Services.logger = new FileLogger(Gdx.files.absolute(dir.resolve("log").toString()), Gdx.app.getApplicationLogger());
    }

    /** The header of a new two-round game, as LadderHelper.startNewGame builds it. */
    static Profile header() {
        final Profile header = new Profile();
        header.uuid = LadderHelper.randomNonZeroUuid();
        header.score = 2;
        header.difficulty = wizard.getDifficulty();
        header.region = wizard.getMap();
        header.version = wizard.determineSimVersion();
        return header;
    }

    @Test
    void aGameRunsItsWavesAgainstABuiltTowerIsSavedAndReplaysToTheSameEnd(@TempDir java.nio.file.Path dir) throws Exception {
        final Profile header = header();
        final FileHandle save = new FileHandle(new File(dir.toFile(), "game.mbg"));
        final GameSession session = GameSession.create(null, header.version, false, save, header, false);
        final SimState ctx = session.getContext();
        final List<Integer> waves = new ArrayList<>();
        final boolean[] started = new boolean[1];
        Services.pendingScene.roundStarted.add(() -> started[0] = true);
        Services.pendingScene.waveStarted.add(waves::add);
        ctx.gameState.getContext().gameSpeed = 500;
        // A learned skill is saved by the serializer of its base class.
        final Inventory inventory = wizard.createInitPlayerCommand();
        final Trigger skill = Wave.BruteForce.createTrigger();
        skill.setLevel(1);
        inventory.units.add(skill);
        session.start(header, inventory, 0);

        for (int wait = 0; session.getLatency() < 2 && wait < 5000; wait++) Thread.sleep(1);
        final List<Integer> completed = new ArrayList<>();
        synchronized (Services.playerProfile) {
            session.getLocalPlayer().cardRemoved.add((room, quest) -> completed.add(quest.id));
            session.handleCommand(slot(session.getMatch(), TowerType.Dandelion, 0));
        }
        for (long end = System.currentTimeMillis() + 30_000; !session.isEnded() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            session.runQueuedTasks();
        }
        session.stop();
        session.runQueuedTasks();

        final Position player = session.getLocalPlayer();
        final Tower tower = ctx.units.getUnit(Tower.class, 1);
        assertTrue(session.isEnded());
        assertTrue(started[0]);
        assertEquals(List.of(1, 2), waves);
        assertTrue(tower.getKills() > 0 && player.gold > 0 && player.experience > 0, "the tower killed creeps and paid the player");
        assertTrue(player.ratio < 1, "creeps walked the path to its end");
        assertEquals(List.of(Stage.Map1VictoryQuest.id), completed, "every wave of Blood Moor survived is its victory");

        final long[] replayed = new long[4];
        final GameRunner runner = GameRunner.run(header.version, new ReplayReader(save.read(), header.version), state -> {}, state -> {
            final Position p = state.units.getPlayer(1);
            replayed[0] = p.gold;
            replayed[1] = p.experience;
            replayed[2] = p.creepsCrushed;
            replayed[3] = state.units.getUnit(Tower.class, 1).getKills();
        }, Integer.MAX_VALUE, true);
        assertArrayEquals(new long[] {player.gold, player.experience, player.creepsCrushed, tower.getKills()}, replayed);
        assertEquals(session.getLatency(), runner.getTurnCount());
    }

    /** Runs one turn of the simulation with the local player's commands. */
    static void turn(SimState ctx, Component... commands) {
        final Action action = new Action();
        action.index = action.player = 1;
        action.components.addAll(List.of(commands));
        final int tick = ctx.turnCounter.getTurn() + 1;
        ctx.coreSystem.step(ctx, tick, List.of(action));
        ctx.turnCounter.setTurn(tick);
    }

    @Test
    void aBuiltTowerGetsTheLearnedSkillsAndTheModifierOfItsTile() {
        final SimState ctx = LadderHelper.createSimState(30, false, true);
        com.valdarix.game.Profile.activate(ctx);
        try {
            ctx.recorder = new PlaybackRecorder();
            ctx.turnCounter = new TurnCounter(1);
            final Profile header = header();
            header.region = Region.ShatteredPlains;
            turn(ctx, header);
            final Inventory inventory = wizard.createInitPlayerCommand();
            final Trigger sharpEyes = Wave.SharpEyes.createTrigger();
            sharpEyes.setLevel(5);
            inventory.units.add(sharpEyes);
            turn(ctx, inventory);
            // The blessed tile of column 3, row 5 lies on the board cell (3 + 5, 5).
            final TowerSlot blessed = new TowerSlot();
            blessed.tower = TowerType.Dandelion;
            blessed.power = 8;
            blessed.range = 5;
            final TowerSlot grass = slot(ctx.gameState.getMap(), TowerType.Beaver, 0);
            turn(ctx, blessed, grass);

            final Position player = ctx.units.getPlayer(1);
            final Tower onBlessed = ctx.units.getTower(player, blessed.power, blessed.range);
            final Tower onGrass = ctx.units.getTower(player, grass.power, grass.range);
            assertEquals(TowerType.Dandelion.getInfo().getRange() + 1, onBlessed.getRange());
            assertEquals(TowerType.Beaver.getInfo().getRange(), onGrass.getRange());
            assertEquals(TowerType.Dandelion.getInfo().getCritChance() + 0.05f, onBlessed.getCritChance(), 1e-6f);
            assertEquals(TowerType.Beaver.getInfo().getCritChance() + 0.05f, onGrass.getCritChance(), 1e-6f);
        } finally {
            com.valdarix.game.Profile.deactivate();
        }
    }

    @Test
    void towersGoOnlyOnFreeBuildableTilesForCardsLeft() {
        final SimState ctx = LadderHelper.createSimState(30, false, true);
        com.valdarix.game.Profile.activate(ctx);
        try {
            ctx.recorder = new PlaybackRecorder();
            ctx.turnCounter = new TurnCounter(1);
            turn(ctx, header());
            turn(ctx, wizard.createInitPlayerCommand());
            final Position player = ctx.units.getPlayer(1);
            final BaseMap map = ctx.gameState.getMap();
            final TowerSlot build = slot(map, TowerType.Dandelion, 0);
            final TowerSlot onPath = slot(map, TowerType.Beaver, 1);
            onPath.power = Math.round(map.getPath().getX(0) + map.getPath().getY(0));
            onPath.range = Math.round(map.getPath().getY(0));
            turn(ctx, onPath, build);
            final Tower first = ctx.units.getTower(player, build.power, build.range);
            assertEquals(1, ctx.units.count(Tower.class), "no tower on the path");

            turn(ctx, slot(map, TowerType.Dandelion, 0), slot(map, TowerType.Dandelion, 1));
            assertSame(first, ctx.units.getTower(player, build.power, build.range), "the same type is not built over itself");
            assertEquals(1, ctx.units.count(Tower.class), "one Dandelion card builds one Dandelion");
        } finally {
            com.valdarix.game.Profile.deactivate();
        }
    }
}
