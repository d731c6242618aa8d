/*
 * Runs the game's libGDX lifecycle. The constructor fills the static Services registry, and create
 * adds logging, signed content storage and the game and ladder gateways, then opens the startup
 * screen and routes input to an event collector. Each render call drains the collected input into
 * the UI root, advances tweens, queued scene tasks and update listeners, refreshes the screen
 * stack and draws the UI. resize fits a logical area 640 units wide into the safe part of the
 * window and stores a viewport that render re-applies every frame. pause and resume save and
 * restore the registry and, off desktop, pause and resume the current scene.
 */
package com.valdarix;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.valdarix.sound.SoundManager;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.events2.BackgroundMusic;
import com.valdarix.j.state.Toggle;
import com.valdarix.core.util.Settings;
import com.valdarix.game.text.Formatter;
import com.valdarix.random.LcgRandom;
import com.valdarix.ui.event.Event;
import com.valdarix.input.InputEventCollector;
import com.valdarix.h.listener.ActionListener;
import com.valdarix.h.listener.ActionListeners;
import com.valdarix.h.listener.BaseListener;
import com.valdarix.h.listener.UpdateListener;
import com.valdarix.h.listener.UpdateListeners;
import com.valdarix.render.ClipVisitor;
import com.valdarix.render.Renderer;
import com.valdarix.render.batch.SpriteBatch;
import com.valdarix.h.tween.TweenManager;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.h.ui.InputDispatcher;
import com.valdarix.entity.projectile.ProjectilePools;
import com.valdarix.game.CardGifts;
import com.valdarix.game.ErrorHandler;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.ladder.LadderApi;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.storage.PlayerProfileGateway;
import com.valdarix.storage2.FileStorage;
import com.valdarix.storage.json.SignedJsonStore;
import com.valdarix.storage.log.FileLogger;
import com.valdarix.storage.signing.LegacySigner;
import com.valdarix.storage.signing.LegacyVerifier;
import com.valdarix.ui.SeasonOverlay;
import com.valdarix.ui.screen.ScreenStack;
import com.valdarix.ui.screens.StartupScreen;

import java.util.Random;

/**
 * The single instance is stored in Services.game by the constructor, and other code reaches the UI
 * root, world size, world renderer and world batch through the getters at the end.
 */
public final class GameApplication implements ApplicationListener, BaseListener {
    /**
     * Run in order after each resize that completes, once the world size and the screen stack have
     * been updated.
     */
    final public ActionListeners resizeListeners = new ActionListeners();
    /**
     * Scratch matrix reused by resize, first for the input transform and then for the UI
     * projection; between calls it holds whatever the last setToOrtho wrote.
     */
    private final Matrix4 uiMatrix = new Matrix4();
    private final InputEventCollector eventCollector = new InputEventCollector();
    /**
     * Registry snapshot taken at the end of create and again on each pause; resume writes it back
     * into Services.
     */
    private Services.ServicesSnapshot savedState;
    private Renderer uiRenderer;
    private Renderer worldRenderer;
    private final InputDispatcher uiRoot = new InputDispatcher();
    private SpriteBatch uiBatch;
    private SpriteBatch worldBatch;
    private float gameWidth;
    private float gameHeight;
    private int viewportX;
    private int viewportY;
    private int viewportWidth;
    private int viewportHeight;
    /**
     * Recorded on pause and read on resume: local scenes store isReplayPaused here and other
     * scenes store isReplayActive; resume acts on the scene only when it is false.
     */
    private boolean wasPlaying;

    public GameApplication() {
        // Registered first, so anything built below can already reach the application through
        // Services.game.
        Services.game = this;

        // The screen stack lives under this actor, which is a child of uiRoot, so screens get both
        // the events that render dispatches and the drawing of uiRoot.
        final FocusableActor screenRoot = new FocusableActor();
        uiRoot.add(screenRoot);
        Services.screens = new ScreenStack(screenRoot);
        // Both fields hold one manager, so render's identity check skips the second update until a
        // different secondaryStore is assigned.
        Services.secondaryStore = Services.primaryStore = new TweenManager();
        Services.ladderManager = new LadderHelper();
        Services.settings = new Settings();
        Services.formatter = new Formatter();
        Services.updaters = new UpdateListeners();
        Services.projectilePools = new ProjectilePools();
        Services.seasonOverlay = new SeasonOverlay();
        Services.currentScene = null;
        Services.pendingScene = null;
        Services.playerProfile = new PlayerProfile();
        Services.dataStore = new FileStorage();
        Services.audio = new SoundManager();
        Services.music = new BackgroundMusic();
        LcgRandom rng = new LcgRandom();
        // The generator needs a non-zero state.
        do {
            // Each attempt seeds from a fresh java.util.Random, and the loop repeats whenever the
            // result is zero.
            rng.setState(new Random().nextInt());
        } while (rng.getState() == 0);
        Services.rng = rng;
    }

    @Override
    public final void create() {
        // Created first because the signer and verifier factories below report their failures
        // through Services.logger.
        Services.logger = createLogger();
        Services.logger.log("Valdarix", "Running 2.7.0 (" + Services.environment + ")");

        final LegacySigner contentSigner = createContentSigner();
        final LegacyVerifier contentVerifier = createContentVerifier();
        // Either argument is null if its factory failed; the store is built regardless.
        Services.contentStore = new SignedJsonStore(contentSigner, contentVerifier);
        Services.signedContent = new PlayerProfileGateway(Services.contentStore);
        // Loads the profile through the gateway built on the line above, so this call has to come
        // after the store setup.
        LadderHelper.ensureSimState(Services.signedContent.loadProfile());
        Services.gameInfos = new GameInfoGateway();
        Services.cardGifts = new CardGifts();
        Services.errorReporter = new ErrorHandler();
        Services.ladderClient = new LadderApi();

        // Taken after every service is assigned, so a resume that arrives before any pause
        // restores a complete registry.
        savedState = Services.snapshot();

        uiBatch = new SpriteBatch();
        // The UI batch is the only one whose projection resize() sets; worldBatch is handed out
        // through getWorldRenderer and getWorldBatch.
        uiRenderer = new ClipVisitor(uiBatch);

        worldBatch = new SpriteBatch();
        worldRenderer = new ClipVisitor(worldBatch);

        Services.screens.pushWithFlag(new StartupScreen(), false);

        // Input is not handled on arrival: the collector queues it, and render drains the queue
        // into uiRoot at the start of each frame.
        Gdx.input.setInputProcessor(eventCollector);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    /**
     * Logs to data/valdarix.log in local storage through a FileLogger that wraps the platform
     * logger; if that cannot be built, the error is written to the platform logger and the
     * platform logger is returned instead.
     */
    private static ApplicationLogger createLogger() {
        final ApplicationLogger defaultLogger = Gdx.app.getApplicationLogger();
        try {
            return new FileLogger(Gdx.files.local("data/valdarix.log"), defaultLogger);
        } catch (Exception ex) {
            defaultLogger.error("com.valdarix.Valdarix", "Failed to create file logger.", ex);
            return defaultLogger;
        }
    }

    /**
     * Logs and returns null instead of throwing when construction fails with any Throwable.
     */
    private static LegacySigner createContentSigner() {
        try {
            return new LegacySigner();
        } catch (Throwable t) {
            Services.logger.error("com.valdarix.Valdarix", "Failed to create game content signer", t);
            return null;
        }
    }

    /**
     * Same fallback as the signer: any Throwable is logged and null is returned.
     */
    private static LegacyVerifier createContentVerifier() {
        try {
            return new LegacyVerifier();
        } catch (Throwable t) {
            Services.logger.error("com.valdarix.Valdarix", "Failed to create game content verifier", t);
            return null;
        }
    }

    @Override
    public final void render() {
        // Any Throwable thrown during the frame goes to ErrorHandler.reportAppCrash, and the
        // remaining steps of that frame, drawing included, are skipped.
        try {
            Services.audio.resume();
            Services.audio.pause();
            // Every queued event is dispatched before any update runs, so the updates in this
            // frame see the input gathered since the last frame.
            Event event = eventCollector.poll();
            while (event != null) {
                uiRoot.dispatch(event);
                event = eventCollector.poll();
            }

            // The primary manager and the update listeners share the frame delta; a distinct
            // secondary manager advances by the current scene's own delta instead.
            final float deltaTime = Gdx.graphics.getDeltaTime();
            Services.primaryStore.update(deltaTime);
            if (Services.secondaryStore != Services.primaryStore) Services.secondaryStore.update(Services.currentScene.getDeltaTime());
            if (Services.currentScene != null) Services.currentScene.runQueuedTasks();
            for (UpdateListener listener : Services.updaters) {
                listener.onUpdate(deltaTime);
            }
            Services.screens.refresh();

            // Restores the rectangle stored by the last resize, so the UI draw uses it even if the
            // GL viewport was changed earlier in the frame.
            applyViewport();
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            uiRenderer.render(uiRoot);
        } catch (Throwable t) {
            ErrorHandler.reportAppCrash(t);
        }
    }

    @Override
    public final void pause() {
        // The registry is saved on every platform; only non-desktop platforms go on to pause the
        // scene.
        savedState = Services.snapshot();
        if (isNotDesktop()) {
            if (Services.currentScene != null) {
                // Local scenes pause their replay directly, and other scenes get a Toggle with
                // enabled true; resume reverses this with resumeReplay or a Toggle with enabled
                // false.
                if (Services.currentScene.isLocal()) {
                    wasPlaying = Services.currentScene.isReplayPaused();
                    Services.currentScene.pauseReplay();
                } else {
                    wasPlaying = Services.currentScene.isReplayActive();
                    final Toggle command = new Toggle();
                    command.enabled = true;
                    Services.currentScene.handleCommand(command);
                }
            }
        }
    }

    @Override
    public final void resume() {
        // savedState is set at the end of create, so this is skipped only if resume comes before
        // create.
        if (savedState != null) {
            Services.restore(savedState);
        }
        if (isNotDesktop()) {
            if (Services.currentScene != null) {
                if (!wasPlaying) {
                    if (Services.currentScene.isLocal()) {
                        Services.currentScene.resumeReplay();
                    } else {
                        final Toggle command = new Toggle();
                        command.enabled = false;
                        Services.currentScene.handleCommand(command);
                    }
                }
            }
        }
    }

    /**
     * True for every application type except Desktop, for example Android or iOS.
     */
    private static boolean isNotDesktop() {
        return Gdx.app.getType() != Application.ApplicationType.Desktop;
    }

    @Override
    public final void dispose() {
        // The screen stack is disposed first, then the two renderers built in create.
        Services.screens.disposeAll();

        uiRenderer.dispose();
        worldRenderer.dispose();
    }

    @Override
    public final void resize(int width, int height) {
        // Sizes of zero or less, such as those a minimized window can report, are ignored, so the
        // last layout stays in place.
        if (width <= 0 || height <= 0) return;
        try {
            // Removes the top and bottom safe insets from the usable height; both branches start
            // the viewport at the bottom inset.
            height -= Gdx.graphics.getSafeInsetTop() + Gdx.graphics.getSafeInsetBottom();
            // Compares height to width. For example, 1080x2400 gives about 2.22 and takes the tall
            // branch, while 1440x1080 gives 0.75 and takes the wide branch.
            if (1.0f * height / width >= 3.0f / 2.0f) {
                // Tall screens: fixed width, height follows the aspect ratio.
                gameWidth = 640.0f;

                final int backBufferWidth = HdpiUtils.toBackBufferX(width);
                // Game units per back-buffer pixel. For 1080x2400 with a back buffer of the same
                // size, 640/1080 is about 0.593, so gameHeight is about 1422 and the projection
                // spans 0..640 by 0..1422, with y growing downward.
                float screenFactor = gameWidth / backBufferWidth;
                final int backBufferHeight = HdpiUtils.toBackBufferY(height);
                gameHeight = screenFactor * backBufferHeight;
                uiMatrix.setToOrtho(0, screenFactor * backBufferWidth, screenFactor * backBufferHeight, 0, 0.0f, 1.0f);
                uiBatch.setProjectionMatrix(uiMatrix);
                eventCollector.setTransform(uiMatrix);
                setViewport(0, Gdx.graphics.getSafeInsetBottom(), width, height);
            } else {
                // Wider screens: fixed 640x960 area, centered horizontally.
                gameWidth = 640.0f;
                gameHeight = 960.0f;

                final int backBufferHeight = HdpiUtils.toBackBufferY(height);
                // For 1440x1080, the factor is 960/1080, about 0.889, so 640 units take 720 pixels
                // and bonusWidth is 1440 - 720 = 720 spare pixels.
                float screenFactor = gameHeight / backBufferHeight;
                final int backBufferWidth = HdpiUtils.toBackBufferX(width);
                final int bonusWidth = backBufferWidth - Math.round(gameWidth / screenFactor);
                // Converts the spare width from back-buffer pixels back to logical units, because
                // setViewport takes logical coordinates.
                final int startX = (bonusWidth * width / backBufferWidth);
                // Input arrives in whole-window coordinates, so this transform spans the full
                // width. In the example it maps the window to -320..960, which puts the centered
                // game area at 0..640.
                uiMatrix.setToOrtho(-0.5f * screenFactor * bonusWidth, screenFactor * (backBufferWidth - bonusWidth * 0.5f), screenFactor * backBufferHeight, 0, 0.0f, 1.0f);
                eventCollector.setTransform(uiMatrix);
                // The batch draws only inside the viewport, so its projection spans the viewport
                // alone: 0.889 × 720 = 640 units.
                uiMatrix.setToOrtho(0, screenFactor * (backBufferWidth - bonusWidth), screenFactor * backBufferHeight, 0, 0.0f, 1.0f);
                uiBatch.setProjectionMatrix(uiMatrix);
                // Half the spare width goes on each side; in the example x is 360 and the width is
                // 720.
                setViewport(startX / 2, Gdx.graphics.getSafeInsetBottom(), width - startX, height);
            }
            // The sizes are truncated to whole units for the screen stack, so 1422.2 becomes 1422,
            // while gameHeight itself keeps the fraction.
            Services.screens.resize((int) gameWidth, (int) gameHeight);
            for (ActionListener listener : resizeListeners) {
                listener.perform();
            }
        } catch (Throwable t) {
            ErrorHandler.reportAppCrash(t);
        }
    }

    /**
     * Stores the rectangle so applyViewport can repeat it each frame, and applies it immediately.
     */
    private void setViewport(int x, int y, int width, int height) {
        this.viewportX = x;
        this.viewportY = y;
        this.viewportWidth = width;
        this.viewportHeight = height;

        HdpiUtils.glViewport(x, y, width, height);
    }

    public final void applyViewport() {
        HdpiUtils.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
    }

    public final InputDispatcher getUiRoot() {
        return uiRoot;
    }

    /**
     * Game-unit height set by resize: 960 on wider screens and more on tall ones. It is 0 until
     * the first resize that is not skipped.
     */
    public final float getWorldHeight() {
        return gameHeight;
    }

    public final float getWorldWidth() {
        return gameWidth;
    }

    /**
     * Draws through worldBatch, whose projection this class never sets.
     */
    public final Renderer getWorldRenderer() {
        return worldRenderer;
    }

    public final SpriteBatch getWorldBatch() {
        return worldBatch;
    }
}
