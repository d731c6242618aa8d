/*
 * Binds one game's SimState to the app-wide Services and to replay files on disk. create picks the
 * file to write to and builds the SimState. The constructor then installs either replay playback
 * or replay recording, and makes this session the context's message handler, task poster and
 * player provider and the current scene. start runs a SimulationThread, either from a fresh
 * profile and inventory or by replaying a backup of the save file up to a turn, and stop tears it
 * down. Most other methods read through to the context, and unit lookups lock
 * Services.playerProfile, which the constructor sets to the context's profile.
 */
package com.valdarix.session;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.valdarix.Services;
import com.valdarix.h.listener.UpdateListener;
import com.valdarix.h.tween.TweenManager;
import com.valdarix.game.FastForwardController;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.game.Difficulty;
import com.valdarix.game.Flag;
import com.valdarix.game.GameContext;
import com.valdarix.game.ReplayRegistry;
import com.valdarix.simulation.SceneBridge;
import com.valdarix.game.SimState;
import com.valdarix.game.GameConfig;
import com.valdarix.game.state.GameState;
import com.valdarix.game.state.UnitQueue;
import com.valdarix.simulation.SimulationThread;
import com.valdarix.simulation.control.CommandTimer;
import com.valdarix.game.Game;
import com.valdarix.simulation.control.MessageHandler;
import com.valdarix.simulation.control.PlaybackRecorder;
import com.valdarix.simulation.control.ReplayTimer;
import com.valdarix.simulation.control.ReplayTurnCounter;
import com.valdarix.simulation.control.TaskPoster;
import com.valdarix.simulation.control.TurnCounter;
import com.valdarix.simulation.event.EventHub;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.map.grid.Region;
import com.valdarix.simulation.message.ProgressMessage;
import com.valdarix.simulation.platform.Logger;
import com.valdarix.simulation.platform.PlayerProvider;
import com.valdarix.simulation.platform.ReplayService;
import com.valdarix.game.projectile.ProjectileManager;
import com.valdarix.game.replay.ReplayReader;
import com.valdarix.game.replay.ReplayWriter;
import com.valdarix.game.replay.data.ReplayHeader;
import com.valdarix.j.state.Component;
import com.valdarix.j.state.Inventory;
import com.valdarix.j.state.Profile;
import com.valdarix.tutorial.TutorialSequence;
import com.valdarix.game.model.Unit;
import com.valdarix.simulation.unit.gameplay.Action;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.model.cards.hero.Hero;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.unit.Tower;
import com.valdarix.simulation.util.EntityList;
import com.valdarix.storage.DropTallySet;

import java.util.UUID;

import org.c.a.b.d;

public final class GameSession implements UpdateListener, MessageHandler, TaskPoster, PlayerProvider {
    public final EventHub events = new EventHub();
    /**
     * Read from ctx.timer after the replay branch, so in replay mode it is the ReplayTimer;
     * handleCommand schedules every command through it.
     */
    private final CommandTimer timer;
    private final EmptyHolder network;
    // Only set in replay mode
    private final FastForwardController fastForwardController;

    /**
     * Filled by post and drained by runQueuedTasks, both of which synchronize on this array
     * itself.
     */
    private final Array<Runnable> pendingTasks = new Array<>();
    /**
     * Monitor around messenger use in the two send methods.
     */
    private final Object lock = new Object();
    private final SimState context;
    private final int playerId;
    private final int playerCount;
    private final FileHandle saveFile;
    /**
     * Backup copy of an existing save file, made only when not replaying; start restores from it
     * and then deletes it.
     */
    private final FileHandle tempFile;
    private final d messenger;

    /**
     * Equals the replay flag, so start and both send methods skip their multi-player branch during
     * a replay.
     */
    private final boolean local;
    /**
     * Sized to playerCount on the first getPlayer call; slot i caches the player whose id is i +
     * 1.
     */
    private Position[] players;
    private boolean ready;
    private SimulationThread simulation;
    /**
     * True only while start's restore task runs; onUpdate sends progress reports only then.
     */
    private boolean replaying;
    /**
     * Wall-clock millis of the last progress report, used to send at most one per second.
     */
    private long lastReportTime;
    /**
     * Filled on the first getHero call that finds a hero, then never refreshed.
     */
    private Hero heroCache;
    private DropTallySet hud;
    /**
     * Turn limit given to start; it bounds the restore replay and scales the progress percent.
     */
    private int untilTurn;

    public static GameSession create(EmptyHolder network, int playerSlot, boolean record, FileHandle readFile, Profile profile, boolean replay) {
        // A given read file is also the file written to; with no read file the profile's game file
        // is used.
        FileHandle writeFile = readFile;
        if (readFile == null)
            writeFile = GameInfoGateway.getGameFile(profile.uuid);

        final SimState ctx = LadderHelper.createSimState(playerSlot, record, true);
        return new GameSession(ctx, network, readFile, writeFile, replay);
    }

    /**
     * Must run before start, which needs the context, timer and tempFile set here.
     */
    private GameSession(SimState ctx, EmptyHolder network_, FileHandle readFile, FileHandle writeFile, boolean replay) {
        ctx.logger = Services.logger;

        // Replay setup
        ReplayReader reader = null;
        ReplayHeader replayHeader = null;
        if (replay) {
            // Replay mode needs a non-null readFile; its header is read first so that its width
            // and height can supply playerId and playerCount below.
            reader = new ReplayReader(readFile.read(8000), ctx.version);
            replayHeader = reader.readHeader();
            // The controller exists only in replay mode, so fastForward must only be called on a
            // replay session.
            fastForwardController = new FastForwardController(ctx.game);
        } else {
            fastForwardController = null;
        }

        ReplayRegistry registry = new ReplayRegistry(ctx.version);
        new org.c.a.b.c(registry, 42);
        messenger = new d(registry, 42);

        // Save setup
        network = network_;
        if (network == null) {
            // We still have a player id although we are not in network mode
            playerId = replayHeader != null ? replayHeader.width : 1;
            playerCount = replayHeader != null ? replayHeader.height : 1;

            saveFile = readFile;
            local = replay;
            // Create a backup if we override the save file
            if (saveFile != null && saveFile.exists() && !replay) {
                // For example a save named game.sav is backed up as game.sav.tmp beside it. For a
                // new save or a replay tempFile stays null, and start then begins a fresh game.
                tempFile = readFile.sibling(readFile.name() + ".tmp");
                readFile.copyTo(tempFile);
            } else {
                tempFile = null;
            }

            // Replay mode swaps in playback collaborators that take turns from reader; otherwise a
            // ReplayWriter records into writeFile, overwriting it because append is false.
            if (replay) {
                ctx.recorder = new PlaybackRecorder();
                ctx.turnCounter = new ReplayTurnCounter(reader);
                ctx.timer = new ReplayTimer();
                ctx.service = new ReplayService();
            } else {
                ctx.recorder = new ReplayWriter(writeFile.write(false), ctx.version);

                // The turn counter is sized by playerCount, which is 1 unless a replay header set
                // it.
                ctx.turnCounter = new TurnCounter(playerCount);
            }

            // Read only after the branch, so it is the ReplayTimer in replay mode and otherwise
            // whatever timer the SimState was created with.
            timer = ctx.timer;
            ctx.messageHandler = this;
            ctx.taskPoster = this;
            ctx.playerProvider = this;

            context = ctx;

            // Setup game scene
            Services.currentScene = this;
            // From here Services.playerProfile is the context's profile, the monitor that
            // runQueuedTasks and the unit getters all lock.
            Services.pendingScene = new SceneBridge(ctx.sceneConfig, this);
            Services.playerProfile = ctx.playerProfile;

            if (network == null) return;

            // Setup multiplayer
            Services.updaters.register(this);
        } else {
            throw null;
        }
    }

    /**
     * Starts the simulation. If a backup of the save file exists, the game is restored from it,
     * otherwise it starts with the given player info and items.
     *
     * @param profile player info
     * @param inventory player items
     */
    public void start(final Profile profile, final Inventory inventory, final int untilTurn) {
        this.untilTurn = untilTurn;
        // stop later puts primaryStore back into this slot.
        Services.secondaryStore = new TweenManager();

        if (playerCount > 1 && !local) {
            throw null;
        }

        this.simulation = new SimulationThread("simulation", context);

        // A backup exists only when an existing save was opened outside replay mode, so the game
        // is rebuilt from its recorded turns.
        if (tempFile != null) {
            simulation.start(r -> {
                try {
                    replaying = true;

                    // The backup is read twice: the first reader replays its turns into the
                    // simulation, the second copies the same turns into the new recorder, so the
                    // rewritten save keeps that history.
                    try (ReplayReader reader = new ReplayReader(tempFile.read(), context.version, true)) {
                        reader.readHeader();
                        r.replay(reader, untilTurn, false);
                    }

                    try (ReplayReader reader = new ReplayReader(tempFile.read(), context.version, true)) {
                        context.recorder.copyTurnsUpTo(reader, untilTurn);
                    }

                    // On success we delete the temp file (backup)
                    tempFile.delete();
                } catch (Throwable e) {
                    // On failure we restore the original state
                    tempFile.copyTo(saveFile);
                    tempFile.delete();
                    // The error is rethrown wrapped, with the cause's message, after the save file
                    // has been put back.
                    throw new SimulationException(e.getMessage(), e);
                } finally {
                    // Cleared on success and on failure, which ends onUpdate's progress reports.
                    replaying = false;
                }
            });
        } else {
            // No backup, so the game starts fresh from the given profile and inventory.
            simulation.start(profile, inventory);
        }
    }

    /**
     * Needs start to have run first, because simulation is only assigned there.
     */
    public void stop() {
        Services.secondaryStore = Services.primaryStore;

        if (network != null) {
            Services.updaters.unregister(this);
            throw null;
        }

        // hud exists only if getUi was called; it is disposed before the thread stops.
        if (hud != null) hud.disposeAll();

        // Stop the simulation
        simulation.stop();
    }

    @Override
    public void sendMessage(org.c.a.b.a_2 message) {
        // With one player or in a replay nothing is sent.
        if (playerCount > 1 && !local) {
            synchronized (lock) {
                messenger.a(message);
                throw null;
            }
        }
    }

    @Override
    public void sendMessageTo(int p, org.c.a.b.a_2 message) {
        // Sending to one's own id is refused in every mode, before any check on player count.
        if (p == playerId) {
            throw new IllegalStateException("Self sent message detected. This is probably a bug in your code!");
        }

        if (playerCount > 1 && !local) {
            synchronized (lock) {
                messenger.a(message);
                throw null;
            }
        }
    }

    /** @return The header this game was set up from */
    public Profile getHeader() {
        return context.header;
    }

    public SimState getContext() {
        return context;
    }

    /** @return The share of the waves started, 0 to 1, growing on to 2 during the survival time */
    public float getProgress() {
        return context.waveGateway.getProgress();
    }

    public GameConfig getConfig() {
        return GameConfig.current;
    }

    /** Cards flip once the game is over, where the game's config says so. */
    public boolean shouldFlipCards(boolean flipWhenEnded) {
        return flipWhenEnded && isEnded();
    }

    @Override
    public int getPlayerId() {
        return playerId;
    }

    @Override
    public int getPlayerCount() {
        return playerCount;
    }

    public void handleCommand(Component action) {
        // The command is handed to the timer and not run at once.
        timer.schedule(action);
    }

    public Game getGame() {
        return context.game;
    }

    public Difficulty getDifficulty() {
        return context.difficulty.get();
    }

    public GameContext getGameContext() {
        return context.gameState.getContext();
    }

    public BaseMap getMap() {
        return context.gameState.getMap();
    }

    public float getGameSpeed() {
        return context.gameState.getContext().gameSpeed;
    }

    public EntityList<Tower> getTowers() {
        return getLocalPlayer().towers;
    }

    public EntityList<Creep> getItems() {
        return getLocalPlayer().items;
    }

    public ProjectileManager getProjectileManager() {
        return context.projectileManager;
    }

    public void registerUnitListener() {
        if (!context.gameState.getContext().isStarted()) {
            synchronized (Services.playerProfile) {
                context.units.addListener(Services.uiLayer::onUnitAdded);
            }
        }
    }

    public Position getLocalPlayer() {
        return getPlayer(playerId);
    }

    /**
     * Player ids are 1-based: for example id 2 maps to index 1 and then to players[1].
     */
    public Position getPlayer(int playerId) {
        if (players == null) {
            players = new Position[playerCount];
        }

        int index = playerId - 1;
        return loadPlayer(index);
    }

    /**
     * Takes a 0-based index, unlike getPlayer, and needs players already allocated, which
     * getPlayer does. Each slot is fetched from context.units once and cached.
     */
    public Position loadPlayer(int index) {
        if (players[index] == null) {
            synchronized (Services.playerProfile) {
                players[index] = context.units.getPlayer(index + 1);
            }
        }
        return players[index];
    }

    /**
     * The result has playerCount - 1 slots, filled in slot order with every player whose id
     * differs from ours; with 3 players and local id 2 it holds players 1 and 3, and with one
     * player it is empty.
     */
    public Position[] getOpponents() {
        Position[] opponents = new Position[playerCount - 1];
        int opponentI = 0;
        for (int i = 0; i < playerCount; i++) {
            Position opponent = loadPlayer(i);
            if (opponent.playerId != playerId) {
                opponents[opponentI++] = opponent;
            }
        }
        return opponents;
    }

    /**
     * A null lookup is not cached, so the search repeats until a hero is found.
     */
    public Hero getHero() {
        if (heroCache == null) {
            synchronized (Services.playerProfile) {
                heroCache = context.units.getUnit(Hero.class, playerId);
            }
        }
        return heroCache;
    }

    public GameState getGameState() {
        return context.gameState;
    }

    public UnitQueue getUnitQueue() {
        return context.waveGateway.queue;
    }

    public UUID getUuid() {
        return context.gameState.getContext().uuid;
    }

    public boolean hasUnit(Class<? extends Unit> type) {
        synchronized (Services.playerProfile) {
            return context.units.hasUnit(type);
        }
    }

    public boolean isFoil(Flag<?> flag) {
        return getLocalPlayer().isFoil(flag);
    }

    public EntityList<Potion> getPotions() {
        return getLocalPlayer().potions;
    }

    /**
     * False when there is no replay player, whatever mode the session was created in.
     */
    public boolean isReplayActive() {
        if (context.replayPlayer == null) {
            return false;
        }

        return context.replayPlayer.isActive();
    }

    public boolean isSandbox() {
        // Checked for null because this can be asked before the game state exists.
        if (context.gameState == null) {
            return false;
        }

        return context.gameState.getContext().sandbox;
    }

    /**
     * In replay the frame delta is scaled by the speed factor; for example 0.016 s at a factor of
     * 2 gives 0.032 s.
     */
    public float getDeltaTime() {
        if (context.replayPlayer == null) {
            return Gdx.graphics.getDeltaTime();
        } else {
            return Gdx.graphics.getDeltaTime() * context.replayPlayer.getSpeedFactor();
        }
    }

    /**
     * In replay this multiplies by the time scale on top of the speed factor, so 0.016 s at factor
     * 2 and scale 0.5 gives 0.016 s.
     */
    public float getScaledDeltaTime() {
        if (context.replayPlayer == null) {
            return getDeltaTime();
        } else {
            return getDeltaTime() * context.replayPlayer.getTimeScale();
        }
    }

    @Override
    public void post(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    /**
     * Runs the tasks in the order posted, holding the profile lock first and then the queue lock.
     * Because the loop rereads size and both monitors are reentrant, a task that posts another
     * task sees it run in the same pass before clear.
     */
    public void runQueuedTasks() {
        synchronized (context.playerProfile) {
            synchronized (pendingTasks) {
                for (int i = 0; i < pendingTasks.size; i++) {
                    Runnable task = pendingTasks.get(i);
                    task.run();
                }
                pendingTasks.clear();
            }
        }
    }

    @Override
    public void onUpdate(float delta) {
        if (network == null) {
            return;
        }

        if (replaying) {
            final long now = System.currentTimeMillis();
            // Throttles reports to one per second of wall-clock time.
            if (now > lastReportTime + 1000) {
                lastReportTime = now;

                final ProgressMessage update = new ProgressMessage();
                // An untilTurn of 0 skips the percent, which avoids dividing by zero.
                if (untilTurn > 0) {
                    // Integer percent of turns over untilTurn, clamped to 0 to 100. For example, turn
                    // 30 with untilTurn 120 gives 25.
                    update.percent = 100 * getTurn() / untilTurn;
                    if (update.percent < 0) {
                        update.percent = 0;
                    } else if (update.percent > 100) {
                        update.percent = 100;
                    }
                }
                sendMessage(update);
            }
        }

        if (Services.uiLayer == null) {
            return;
        }

        if (context.replayPlayer != null && context.replayPlayer.isFinished()) {
            throw null;
        }
    }

    public boolean isGoldenGrounds() {
        return context.gameState.getMap().getRegion() == Region.GoldenGrounds;
    }

    /**
     * Before the game starts, both this and isEnded return false.
     */
    public boolean isInProgress() {
        return context.gameState.getContext().isStarted() && !context.gameState.getContext().ended;
    }

    public boolean isEnded() {
        return context.gameState.getContext().isStarted() && context.gameState.getContext().ended;
    }

    public boolean hasFreePoints() {
        // Free points count only while no bonus session is running.
        return context.gameState.getContext().freePoints > 0 && context.bonusSession == null;
    }

    public TutorialSequence getTutorial() {
        return context.tutorial.getSequence();
    }

    public boolean isReadyFlag() {
        return ready;
    }

    public void markReady(boolean ready) {
        this.ready = true;
    }

    public boolean isLocal() {
        return local;
    }

    public void fastForward() {
        fastForwardController.fastForward();
    }

    public void toggleReplayPause() {
        // With no replay player isReplayPaused is false, so pauseReplay is called and returns
        // without doing anything.
        if (isReplayPaused()) {
            resumeReplay();
        } else {
            pauseReplay();
        }
    }

    public void pauseReplay() {
        if (context.replayPlayer == null) return;
        // The UI message is shown only when a replay player exists.
        context.replayPlayer.setPaused(true);
        Services.uiLayer.showMessage("Replay paused");
    }

    public void resumeReplay() {
        if (context.replayPlayer == null) return;
        context.replayPlayer.setPaused(false);
        Services.uiLayer.showMessage("Replay resumed");
    }

    public boolean isReplayPaused() {
        if (context.replayPlayer == null) return false;
        return context.replayPlayer.isPaused();
    }

    public int getVersion() {
        return context.version;
    }

    public int getTurn() {
        return context.turnCounter.getTurn();
    }

    public void ensureUi() {
        getUi();
    }

    /**
     * Created lazily and kept until stop disposes it.
     */
    public DropTallySet getUi() {
        if (hud == null) {
            hud = new DropTallySet(this);
        }
        return hud;
    }

    public boolean canBuildWithBloodProphecy() {
        synchronized (Services.playerProfile) {
            // Asks the rules for the local player, under the profile lock that guards unit reads.
            return context.rules.isAllowed(getLocalPlayer(), Action.BuildTowerWithBloodProphecy);
        }
    }

    public boolean isConnected() {
        return context.isConnected();
    }
}
