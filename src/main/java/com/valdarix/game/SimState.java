package com.valdarix.game;

import com.badlogic.gdx.ApplicationLogger;
import com.valdarix.Services;
import com.valdarix.event.bonus.Consumable;
import com.valdarix.event.logic.Reward;
import com.valdarix.event.logic.Spawner;
import com.valdarix.event.logic.Timing;
import com.valdarix.event.model.room.Position;
import com.valdarix.event.service.Board;
import com.valdarix.event.service.Settings;
import com.valdarix.event.util.NameFormatter;
import com.valdarix.events2.AuraEffects;
import com.valdarix.events2.ProphecyTracker;
import com.valdarix.game.combat.AttackHandler;
import com.valdarix.game.damage.DamageEvents;
import com.valdarix.game.i18n.Translator;
import com.valdarix.game.path.PathPosition;
import com.valdarix.game.projectile.ProjectileManager;
import com.valdarix.game.recording.ReplaySink;
import com.valdarix.game.registry.UnitRegistry;
import com.valdarix.game.state.GameState;
import com.valdarix.game.state.Loadout;
import com.valdarix.game.state.SpawnStats;
import com.valdarix.game.system.CreepFinder;
import com.valdarix.game.text.Formatter;
import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.map.grid.Region;
import com.valdarix.random.UuidRandom;
import com.valdarix.simulation.SceneConfig;
import com.valdarix.simulation.SimExtension;
import com.valdarix.simulation.SimulationOptions;
import com.valdarix.simulation.control.CommandTimer;
import com.valdarix.simulation.control.MessageHandler;
import com.valdarix.simulation.control.TaskPoster;
import com.valdarix.simulation.control.TurnCounter;
import com.valdarix.simulation.gateways.CardGateway;
import com.valdarix.simulation.gateways.ExperienceGateway;
import com.valdarix.simulation.gateways.PlayerGateway;
import com.valdarix.simulation.gateways.WaveGateway;
import com.valdarix.simulation.platform.PlayerProvider;
import com.valdarix.simulation.platform.ReplayService;
import com.valdarix.simulation.speed.SpeedControl;
import com.valdarix.simulation.systems.CoreSystem;
import com.valdarix.simulation.systems.SecondarySystem;
import com.valdarix.simulation.systems.StandardSystem;
import com.valdarix.simulation.unit.gameplay.Action;
import com.valdarix.tutorial.TutorialSequence;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntConsumer;

/**
 * The state of one simulation: its systems, its services and the callbacks of the session that
 * runs it. LadderHelper.createSimState fills in the systems; a state without a game only serves
 * card and quest definitions. game.Profile gives access to the state current on a thread.
 */
public final strictfp class SimState {
    /** The simulation version, which switches rules on and off. */
    public int version;
    /** Set for season games. */
    public boolean autoStart;
    /** Runs the game mode: waves and the end of the game. */
    public StandardSystem modeSystem;
    public SimulationOptions options;
    /** The only source of randomness, seeded with the game id. */
    public UuidRandom random;
    /** Applies the commands of each tick. */
    public CoreSystem coreSystem;
    /** Updates the units and timers of each tick. */
    public SecondarySystem secondarySystem;
    public Game game;
    public UnitRegistry units;
    public PlayerGateway playerGateway;
    public WaveGateway waveGateway;
    public ExperienceGateway experienceGateway;
    public CardGateway cardGateway;
    public ProjectileManager projectileManager;
    public SimExtension extension;

    // Session wiring
    public ApplicationLogger logger;
    public ReplaySink recorder;
    public TurnCounter turnCounter;
    /** Outside replays the session schedules the UI's commands here. */
    public CommandTimer timer = new CommandTimer();
    /** The platform service; set while a replay is watched. */
    public ReplayService service;
    public MessageHandler messageHandler;
    public TaskPoster taskPoster;
    public PlayerProvider playerProvider;
    public final SceneConfig sceneConfig = new SceneConfig();
    /** The lock of the simulation: a tick runs while holding it, and the UI reads under it. */
    public final PlayerProfile playerProfile = new PlayerProfile();
    public final AtomicReference<Difficulty> difficulty = new AtomicReference<>(Difficulty.Normal);
    public final Loadout inventory = new Loadout();
    /** The same counts as inventory, read for the heroes. */
    public final Loadout heroes = inventory;
    public final GameState gameState = new GameState(inventory);
    /** The playback of a watched replay, else null. */
    public SpeedControl replayPlayer;
    /** An active bonus session, which blocks free points. */
    public Object bonusSession;
    public final Tutorial tutorial = new Tutorial();
    /** The header the game was set up from. */
    public com.valdarix.j.state.Profile header;
    public final Display display = new Display();
    public final Rules rules = new Rules();
    public final Events events = new Events();

    // Services read by abilities, towers and command handlers
    public final List<Position> players = new ArrayList<>();
    public final PathPosition pathPosition = new PathPosition();
    public final Formatter formatter = new Formatter();
    public Translator translator = Services.settings != null ? Services.settings : key -> key;
    public final CreepFinder creepFinder = new CreepFinder();
    public final DamageEvents damageEvents = new DamageEvents();
    public final AttackHandler attackHandler = new AttackHandler();
    public final AuraEffects auras = new AuraEffects();
    public final SpawnStats stats = new SpawnStats();
    /** Created with the players, since it keeps a slot per player. */
    public ProphecyTracker prophecies;
    public final Board placement = new Board();
    public Timing timing;
    public final Spawner spawner = new Spawner();
    public final Settings settings = new Settings();
    public final Reward rewards = new Reward();
    public final NameFormatter nameFormatter = new NameFormatter();
    /** Energy gathered from bonus items. */
    public float energy;
    /** A command waiting for an answer; turn ends wait for it. */
    public Object pendingAction;
    public Consumable fastItem;
    public Consumable autoItem;
    public Consumable primaryItem;
    public Consumable secondaryItem;

    /** @return Whether other players take part over a connection */
    public boolean isConnected() {
        return service == null && playerProvider != null && playerProvider.getPlayerCount() > 1;
    }

    /**
     * Hands the task to the views on the render thread, where the session runs its posted tasks,
     * since views add widgets and start tweens; without a session (a replay checked without a
     * screen) it runs at once.
     */
    public void toViews(Runnable task) {
        if (taskPoster != null) taskPoster.post(task);
        else task.run();
    }

    /** The screen size listeners of the game's view. */
    public static final class Display {
        public final org.event.listener.ListenerList<com.valdarix.game.events.ResizeListener> resized = new org.event.listener.ListenerList<>();
    }

    public static final class Tutorial {
        private volatile TutorialSequence sequence;

        /** @return The tutorial of a tutorial game, else null */
        public TutorialSequence getSequence() {
            return sequence;
        }

        public void setSequence(TutorialSequence sequence) {
            this.sequence = sequence;
        }

        /** Tells the tutorial of a tutorial game about a game event; other games have none. */
        public void report(TutorialStep.Trigger event, Object subject) {
            final TutorialSequence tutorial = sequence;
            if (tutorial != null) tutorial.report(event, subject);
        }
    }

    /** What the game's map allows a player. */
    public final class Rules {
        /** Blood prophecies only work on the Blood Moor. */
        public boolean isAllowed(Position player, Action action) {
            return action == Action.BuildTowerWithBloodProphecy && player != null
                    && gameState.getMap() != null && gameState.getMap().getRegion() == Region.BloodMoor;
        }
    }

    /** Hooks for code that watches a simulation, such as the replay validator. */
    public static final class Events {
        /** Run once after the setup turns, when the game starts. */
        public final List<Runnable> onStart = new ArrayList<>();
        /**
         * Run after every turn of play with its number, counted from 1 after the setup turns: by
         * then every player has joined.
         */
        public final List<IntConsumer> onTurn = new ArrayList<>();
    }
}
