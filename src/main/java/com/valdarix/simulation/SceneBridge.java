package com.valdarix.simulation;

import com.valdarix.events.GameEventListener;
import com.valdarix.events.IndexListener;
import com.valdarix.events.IntListener;
import com.valdarix.events.LevelListener;
import com.valdarix.events.ResetListener;
import com.valdarix.events.SignalListener;
import com.valdarix.events.ValueListener;
import com.valdarix.game.events.CountListener;
import com.valdarix.game.events.GameErrorListener;
import com.valdarix.game.events.GameInitializedListener;
import com.valdarix.game.events.GameLoadedListener;
import com.valdarix.game.events.GameStartListener;
import com.valdarix.game.events.RoundStartListener;
import com.valdarix.session.GameSession;
import com.valdarix.simulation.listeners.RefreshListener;

import org.event.listener.ListenerList;

import java.util.function.Consumer;

/**
 * The UI's end of a running game: the simulation's scene events arrive here on the UI thread.
 * Wave starts and HUD refreshes are passed on to the session's events.
 */
public final class SceneBridge {
    /** A new or watched game ran its setup turns. */
    public final ListenerList<GameInitializedListener> initializedListeners = new ListenerList<>();
    /** A saved game was restored. */
    public final ListenerList<GameLoadedListener> loadedListeners = new ListenerList<>();
    public final ListenerList<GameErrorListener> errorListeners = new ListenerList<>();
    /** Seconds until the first round. */
    public final ListenerList<GameStartListener> gameCountdown = new ListenerList<>();
    /** The same seconds until the first round, for tutorial steps. */
    public final ListenerList<CountListener> countListeners = new ListenerList<>();
    public final ListenerList<RoundStartListener> roundStarted = new ListenerList<>();
    /** Seconds until the next wave. */
    public final ListenerList<ValueListener> waveCountdown = new ListenerList<>();
    /** Index of the wave that started. */
    public final ListenerList<IndexListener> waveStarted = new ListenerList<>();
    /** The wave queue changed; the new current wave is passed. */
    public final ListenerList<GameEventListener> unitsChanged = new ListenerList<>();
    /** Seconds until the bonus round. */
    public final ListenerList<CountListener> bonusRoundCountdown = new ListenerList<>();
    /** The last wave is over and survival time starts. */
    public final ListenerList<ResetListener> gameSurvived = new ListenerList<>();
    /** Seconds survived after the last wave. */
    public final ListenerList<LevelListener> survivalTime = new ListenerList<>();
    public final ListenerList<SignalListener> timeLordSpawned = new ListenerList<>();
    /** Seconds until the end of time ends the game. */
    public final ListenerList<IntListener> endOfTimeCountdown = new ListenerList<>();

    private final GameSession session;

    public SceneBridge(SceneConfig config, GameSession session) {
        this.session = session;
        config.bridge = this;
        waveStarted.add(index -> {
            for (IndexListener listener : session.events.index) listener.onIndex(index);
        });
        session.getGame().hud.listeners.add(() -> session.post(() -> {
            for (RefreshListener listener : session.events.refresh) listener.onRefresh();
        }));
    }

    /**
     * Calls every listener of the list on the UI thread.
     */
    public <L> void fire(ListenerList<L> list, Consumer<L> call) {
        session.post(() -> list.forEach(call));
    }
}
