/*
 * Holds the game's shared services as public static fields, a global registry that GameApplication
 * fills in its constructor and in create, and that other code reads directly. snapshot copies
 * every field except environment into a ServicesSnapshot, and restore writes the same set back, so
 * the two methods and the nested class must list the same fields. Only references are copied, so
 * restore undoes reassignments of these fields but not changes made inside the service objects
 * they point to.
 */
package com.valdarix;

import com.badlogic.gdx.ApplicationLogger;
import com.valdarix.sound.SoundManager;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.simulation.SceneBridge;
import com.valdarix.events2.BackgroundMusic;
import com.valdarix.core.util.Settings;
import com.valdarix.random.RandomSource;
import com.valdarix.h.listener.UpdateListeners;
import com.valdarix.h.tween.TweenManager;
import com.valdarix.entity.projectile.ProjectilePools;
import com.valdarix.game.CardGifts;
import com.valdarix.game.ErrorHandler;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.ladder.LadderApi;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.storage.PlayerProfileGateway;
import com.valdarix.session.GameSession;
import com.valdarix.storage2.FileStorage;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.ui.SeasonOverlay;
import com.valdarix.ui.screen.ScreenStack;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.game.text.Formatter;

public final class Services {
    /**
     * Fixed to Production and not part of the snapshot; GameApplication logs it at startup.
     */
    public static final Environment environment = Environment.Production;
    public static GameApplication game;
    public static ScreenStack screens;
    public static LadderHelper ladderManager;
    /**
     * Both fields point to one TweenManager after construction; render updates secondaryStore on
     * its own, using the current scene's delta, only when it holds a different instance.
     */
    public static TweenManager primaryStore;
    public static TweenManager secondaryStore;
    public static Settings settings;
    public static UpdateListeners updaters;
    /**
     * Neither this class nor GameApplication assigns it; snapshot and restore still carry whatever
     * value it has.
     */
    public static GameScreen uiLayer;
    public static ProjectilePools projectilePools;
    public static SeasonOverlay seasonOverlay;
    public static ApplicationLogger logger;
    public static FileStorage dataStore;
    public static SoundManager audio;
    public static BackgroundMusic music;
    public static RandomSource rng;
    public static SignedJsonStore contentStore;
    public static PlayerProfileGateway signedContent;
    public static GameInfoGateway gameInfos;
    public static CardGifts cardGifts;
    public static ErrorHandler errorReporter;
    /**
     * Set to null by the GameApplication constructor; pause and resume skip all scene handling
     * while it is null.
     */
    public static GameSession currentScene;
    public static SceneBridge pendingScene;
    public static PlayerProfile playerProfile;
    public static LadderApi ladderClient;
    public static Formatter formatter;

    /**
     * A shallow copy: the snapshot shares every service object with the registry.
     */
    static public ServicesSnapshot snapshot() {
        final ServicesSnapshot snapshot = new ServicesSnapshot();
        snapshot.game = game;
        snapshot.screens = screens;
        snapshot.ladderManager = ladderManager;
        snapshot.primaryStore = primaryStore;
        snapshot.secondaryStore = secondaryStore;
        snapshot.settings = settings;
        snapshot.updaters = updaters;
        snapshot.uiLayer = uiLayer;
        snapshot.projectilePools = projectilePools;
        snapshot.seasonOverlay = seasonOverlay;
        snapshot.logger = logger;
        snapshot.dataStore = dataStore;
        snapshot.audio = audio;
        snapshot.music = music;
        snapshot.rng = rng;
        snapshot.contentStore = contentStore;
        snapshot.signedContent = signedContent;
        snapshot.gameInfos = gameInfos;
        snapshot.cardGifts = cardGifts;
        snapshot.errorReporter = errorReporter;
        snapshot.currentScene = currentScene;
        snapshot.pendingScene = pendingScene;
        snapshot.playerProfile = playerProfile;
        snapshot.ladderClient = ladderClient;
        snapshot.formatter = formatter;
        return snapshot;
    }

    /**
     * Overwrites every field, nulls included. For example, if currentScene was null when the
     * snapshot was taken, it becomes null again even if a scene was set since.
     */
    static public void restore(ServicesSnapshot snapshot) {
        game = snapshot.game;
        screens = snapshot.screens;
        ladderManager = snapshot.ladderManager;
        primaryStore = snapshot.primaryStore;
        secondaryStore = snapshot.secondaryStore;
        settings = snapshot.settings;
        updaters = snapshot.updaters;
        uiLayer = snapshot.uiLayer;
        projectilePools = snapshot.projectilePools;
        seasonOverlay = snapshot.seasonOverlay;
        logger = snapshot.logger;
        dataStore = snapshot.dataStore;
        audio = snapshot.audio;
        music = snapshot.music;
        rng = snapshot.rng;
        contentStore = snapshot.contentStore;
        signedContent = snapshot.signedContent;
        gameInfos = snapshot.gameInfos;
        cardGifts = snapshot.cardGifts;
        errorReporter = snapshot.errorReporter;
        currentScene = snapshot.currentScene;
        pendingScene = snapshot.pendingScene;
        playerProfile = snapshot.playerProfile;
        ladderClient = snapshot.ladderClient;
        formatter = snapshot.formatter;
    }

    /**
     * Plain holder with one public field for each field that snapshot and restore copy. A new
     * service needs a field here and a line in both methods above.
     */
    final static public class ServicesSnapshot {
        public GameApplication game;
        public ScreenStack screens;
        public LadderHelper ladderManager;
        public TweenManager primaryStore;
        public TweenManager secondaryStore;
        public Settings settings;
        public UpdateListeners updaters;
        public GameScreen uiLayer;
        public ProjectilePools projectilePools;
        public SeasonOverlay seasonOverlay;
        public ApplicationLogger logger;
        public FileStorage dataStore;
        public SoundManager audio;
        public BackgroundMusic music;
        public RandomSource rng;
        public SignedJsonStore contentStore;
        public PlayerProfileGateway signedContent;
        public GameInfoGateway gameInfos;
        public CardGifts cardGifts;
        public ErrorHandler errorReporter;
        public GameSession currentScene;
        public SceneBridge pendingScene;
        public PlayerProfile playerProfile;
        public LadderApi ladderClient;
        public Formatter formatter;
    }
}
