/*
 * Ties the simulation's start to the asset loading it needs. onCreate creates the session,
 * registers this screen for exactly one completion callback, and queues the Game assets. That
 * callback queues the map sheet and sets finished. onRefresh polls the asset loader every frame
 * and opens the game screen only when the assets are loaded and finished is set, while also
 * drawing a progress figure that weighs turns replayed against asset loading. Errors go to
 * onGameError, which either offers a resume from the last valid turn or reports the crash and
 * stops the scene.
 */
package com.valdarix.ui.screens;

import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;
import com.valdarix.assets.Location;
import com.valdarix.game.ErrorHandler;
import com.valdarix.game.GameInfoGateway;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.engine.layout.Align;
import com.valdarix.session.GameSession;
import com.valdarix.game.events.GameErrorListener;
import com.valdarix.game.events.GameInitializedListener;
import com.valdarix.game.events.GameLoadedListener;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.game.replay.LostFramesException;
import com.valdarix.j.state.Inventory;
import com.valdarix.j.state.Profile;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.session.EmptyHolder;
import com.valdarix.session.SimulationException;
import com.valdarix.simulation.SceneBridge;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.BringFrontTransition;
import com.valdarix.ui.widgets.Spinner;

import java.util.UUID;

/**
 * Starts the simulation and loads the Game asset scope side by side, showing a combined
 * percentage. It opens the game screen once both are done, and on a simulation error either
 * offers a resume or reports a crash.
 */
public final class GameLoadingScreen extends Screen implements GameLoadedListener, GameErrorListener, GameInitializedListener
{
    private final LadderHelper ladderManager = Services.ladderManager;

    /**
     * Turn passed to game.start. The default Integer.MAX_VALUE and any value ≤ 0 make the progress
     * fall back to the saved game's turn count; any other value is the turn that replay runs to.
     */
    private int resumeTurn = Integer.MAX_VALUE;
    /**
     * Makes a file-based start wait for the initialized callback rather than the loaded callback.
     */
    private boolean resuming;

    private final EmptyHolder savedGame;
    private final Profile setup;
    private final Inventory options;
    private final FileHandle saveFile;
    private final boolean season;

    private final int version;

    private Label progressLabel;

    private GameSession game;
    private SceneBridge pendingScene;

    /**
     * Set only by finishLoading; onRefresh waits for it together with the asset queue.
     */
    private boolean finished;
    private GameInfo gameInfo;

    /**
     * Starts a new game from a setup and options. There is no save file, and the version comes
     * from the setup.
     */
    public GameLoadingScreen(final Profile setup, final Inventory options, final boolean season)
    {
        this.savedGame = null;
        this.setup = setup;
        this.options = options;
        this.saveFile = null;
        this.season = season;
        this.version = setup.version;
    }

    /**
     * Replays a saved game described by gameInfo up to its full length, since resumeTurn stays at
     * Integer.MAX_VALUE.
     */
    public GameLoadingScreen(final GameInfo gameInfo, final FileHandle saveFile)
    {
        this.savedGame = null;
        this.setup = null;
        this.options = null;
        this.saveFile = saveFile;
        this.version = gameInfo.version;
        this.season = gameInfo.season;
        this.gameInfo = gameInfo;
    }

    /**
     * Resumes from a file at turn 0 without a gameInfo, so progress is driven only by asset
     * loading.
     */
    public GameLoadingScreen(final int version, final boolean season, final FileHandle file, final boolean resume)
    {
        this.savedGame = null;
        this.setup = null;
        this.options = null;
        this.saveFile = file;
        this.version = version;
        this.season = season;
        this.resuming = true;
        this.resumeTurn = 0;
    }

    /**
     * Used by the lost-frames dialog to restart loading the same save and stop at the last valid
     * turn.
     */
    private GameLoadingScreen(final GameInfo gameInfo, final FileHandle saveFile, final int resumeTurn)
    {
        this.savedGame = null;
        this.setup = null;
        this.options = null;
        this.saveFile = saveFile;
        this.resumeTurn = resumeTurn;
        this.version = gameInfo.version;
        this.season = gameInfo.season;
        this.gameInfo = gameInfo;
    }

    @Override
    public final void onCreate()
    {
        Services.music.playTrack("music/The Path of the Goblin King.mp3");

        final ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        background.setColor(Colors.BLACK);
        background.setSize(Services.game.getWorldWidth(), Services.game.getWorldHeight());
        add(background);

        final Label progressTitle = new RichText(Services.ladderManager.getAsset(Assets.font));
        progressTitle.setAlign(Align.CENTER);
        progressTitle.setColor(Palette.loadingText);
        progressTitle.setWidth(Services.game.getWorldWidth());
        progressTitle.setText("Loading game");
        // Centers the title on the world height minus 60: at height 720 the title sits at y = 330,
        // with the percent label 6 units under its text.
        progressTitle.setY(0.5f * (Services.game.getWorldHeight() - 60));
        add(progressTitle);

        this.progressLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        this.progressLabel.setAlign(Align.CENTER);
        this.progressLabel.setColor(Palette.loadingText);
        this.progressLabel.setWidth(Services.game.getWorldWidth());
        this.progressLabel.setY(progressTitle.getY() + progressTitle.getTextHeight() + 6);
        add(this.progressLabel);

        Spinner spinner = new Spinner();
        spinner.setX(progressTitle.getWidth() * 0.5f);
        spinner.setY(this.progressLabel.getY() + this.progressLabel.getTextHeight() + 10 + spinner.getHeight());
        spinner.setTint(Palette.loadingText);
        add(spinner);

        // Services.pendingScene is read after the session is created, and every listener is
        // attached before game.start runs.
        game = GameSession.create(savedGame, version, season, saveFile, setup, resuming);
        pendingScene = Services.pendingScene;
        // A new game (no file) or a resume waits for the initialized event. Replaying an existing
        // save waits for the loaded event instead.
        if(saveFile == null || resuming)
        {
            pendingScene.initializedListeners.add(this);
        }
        else
        {
            pendingScene.loadedListeners.add(this);
        }
        pendingScene.errorListeners.add(this);

        game.start(setup, options, resumeTurn);

        // The game's interface, tower cards and effects; creep sheets and item icons have no group
        // file and load one by one as they appear (CreepView, TextureImage).
        ladderManager.queueAsset(Assets.hudTheme, Location.Game);
        ladderManager.queueAsset(Assets.cardAtlas, Location.Game);
        ladderManager.queueAsset(Assets.projectileSheet, Location.Game);
    }

    @Override
    public final boolean allowsBack()
    {
        return false;
    }

    @Override
    public final void onRefresh()
    {
        // Both conditions must hold: all queued Game assets are loaded and the simulation has
        // reported completion. The error listener is dropped before leaving, so the game screen
        // does not route errors back here.
        if(ladderManager.updateLoading(Location.Game) && finished)
        {
            pendingScene.errorListeners.remove(this);
            Services.screens.pushWhenIdle(new GameScreen(), BringFrontTransition.INSTANCE, true);
        }

        int totalTurns = 0;
        // Chooses the turn count that scales replay progress. For example, with resumeTurn at the
        // default and gameInfo.currentTurnNumber = 200, totalTurns is 200; for a lost-frames
        // restart at turn 150 it is 150.
        if(resumeTurn <= 0 || resumeTurn == Integer.MAX_VALUE)
        {
            if(gameInfo != null)
            {
                totalTurns = gameInfo.currentTurnNumber;
            }
        }
        else
        {
            totalTurns = resumeTurn;
        }

        final float progress;
        // With a known turn count, turns and assets each weigh half. At turn 50 of 200 with assets
        // 40% loaded: 0.5 × 50 / 200 + 0.5 × 0.4 = 0.325.
        if(totalTurns > 0)
        {
            float p = 0;
            if(finished)
            {
                p += 0.5f;
            }
            else
            {
                // float division prevents integer truncation to zero before the turn count is
                // reached.
                p += 0.5f * game.getTurn() / totalTurns;
            }

            p += 0.5f * ladderManager.getLoadingProgress(Location.Game);
            progress = p;
        }
        else
        {
            // Without a turn count, assets weigh 90% and completion adds the last 10%, so loaded
            // assets alone show 0.9.
            float p = 0;
            if(finished)
            {
                p += 0.1f;
            }

            progress = p + 0.9f * ladderManager.getLoadingProgress(Location.Game);
        }

        // The value is clamped to the range 0 to 1 before formatting, so a turn beyond totalTurns
        // cannot show more than 100%.
        progressLabel.setText(Services.settings.formatPercent(Math.max(0, Math.min(1, progress)), 0) + "%");
    }

    @Override
    public final void onGameInitialized()
    {
        // Each callback removes its own registration, so a repeated event cannot run finishLoading
        // again through this listener.
        pendingScene.initializedListeners.remove(this);
        finishLoading();
    }

    @Override
    public final void onGameLoaded()
    {
        pendingScene.loadedListeners.remove(this);
        finishLoading();
    }

    /**
     * The map's sprite sheet is queued into the Game scope before finished is set, so onRefresh's
     * readiness check also covers the map. With no map, only the flag is set.
     */
    private void finishLoading()
    {
        BaseMap map = game.getMap();
        if(map != null)
        {
            ladderManager.queueAssetByPath(map.getMapPath(game.getGameContext()), SpriteMap.class, Location.Game);
        }

        finished = true;
    }

    @Override
    public final void onGameError(Throwable throwable)
    {
        if(throwable instanceof SimulationException)
        {
            SimulationException simulationException = (SimulationException)throwable;
            if(simulationException.getCause() instanceof LostFramesException)
            {
                LostFramesException lostFramesException = (LostFramesException)simulationException.getCause();
                // A resume is offered only when at least one turn survived; a last valid turn of 0
                // falls through to crash reporting.
                if(lostFramesException.getLastValidTurn() > 0)
                {
                    MessageDialog dialog = new MessageDialog("Some frames were lost", "Probably the app was closed without the last frames properly written.\nDo you want to resume the game from the last valid frame?", "Yes", "No");
                    dialog.setPrimaryListener(e2 ->
                    {
                        Services.screens.popIfCurrent(dialog);
                        // "Yes" replaces the dialog with a fresh loading screen for the same save
                        // and gameInfo, stopping at the last valid turn.
                        Services.screens.pushWithFlag(new GameLoadingScreen(gameInfo, saveFile, lostFramesException.getLastValidTurn()), true);
                    });
                    // "No" closes the dialog and then this screen.
                    dialog.setSecondaryListener(e2 -> { Services.screens.popIfCurrent(dialog); Services.screens.popIfCurrent(this); });
                    Services.screens.push(dialog);

                    // The current scene is stopped at once, while the dialog waits for an answer.
                    releaseSession();
                    return;
                }
            }
        }

        UUID gameId = game.getUuid();
        if(gameId == null && saveFile != null)
        {
            // try to get gameId from saveFile, in order to report simulation crashes
            try
            {
                gameId = GameInfoGateway.parseGameId(saveFile);
            }
            catch(Exception e)
            {
                Services.logger.error("GameLoadingScreen", "Failed to parse game id from "+saveFile+", will continue without save game.", e);
            }
        }

        // The found id only decides which report is sent: no id counts as an app crash, any id as
        // a simulation crash.
        if(gameId == null)
        {
            ErrorHandler.reportAppCrash(throwable);
        }
        else
        {
            ErrorHandler.reportSimulationCrash(throwable);
        }
        releaseSession();
    }

    /**
     * Stops the global current scene and clears the shared reference; it does nothing when no
     * scene is set.
     */
    private static void releaseSession()
    {
        if(Services.currentScene != null)
        {
            Services.currentScene.stop();
            Services.currentScene = null;
        }
    }
}
