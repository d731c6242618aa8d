package com.valdarix.game;

import com.valdarix.event.model.room.Position;
import com.valdarix.events.IndexListener;
import com.valdarix.events.LevelListener;
import com.valdarix.events.UnitAddedListener;
import com.valdarix.events.UnitListener;
import com.valdarix.game.events.TradeListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;
import com.valdarix.h.listener.UpdateListeners;
import com.valdarix.simulation.events.PauseListener;
import com.valdarix.simulation.listeners.RefreshListener;
import com.valdarix.simulation.speed.SpeedControl;
import com.valdarix.simulation.systems.Clock;

import org.event.listener.ListenerList;

import java.util.ArrayList;
import java.util.List;

/**
 * The per-game signals of one simulation: update loops, unit events, pauses, waves and the texts
 * shown over the board. Everything here is fired on the simulation thread.
 */
public final strictfp class Game {
    /** Ticked every simulation step with the step's delta. */
    public final UpdateListeners updateListeners = new UpdateListeners();
    /** Timers of timed bonuses, ticked like updateListeners. */
    public final UpdateListeners timedEvents = new UpdateListeners();
    public final ListenerList<UnitAddedListener> unitAddedEvents = new ListenerList<>();
    /** Told about every unit that leaves the game. */
    public final ListenerList<UnitListener> unitEvents = new ListenerList<>();
    public final Signal<TradeListener> events = new Signal<>();
    public final EventBus eventBus = new EventBus();
    /** Whether the speed can be changed, which fast forwarding needs. */
    public final Option speedOption = new Option(false);
    /** The replay speed control; null outside replays. */
    public SpeedControl speedControl;
    /** Guards fast forwarding against the simulation thread. */
    public final Object lock = new Object();
    /** The wave counter. */
    public final Clock levels = new Clock();
    /** Whether texts are shown over the board; off when nobody watches. */
    public final Option floatingTexts = new Option(true);
    public final Messages messages = new Messages();
    /** The floor of every room that was entered. */
    public final List<Object> floors = new ArrayList<>();
    public final Turns turns = new Turns();
    public final Hud hud = new Hud();
    /** Receives every text shown over the board. */
    public final ListenerList<TextListener> textListeners = new ListenerList<>();

    public void showText(Unit unit, String text) {
        showText(unit, text, 0xFFFFFF);
    }

    public void showText(Unit unit, String text, int color) {
        for (TextListener listener : textListeners) listener.onText(unit, text, color);
    }

    public void showColoredText(Tower tower, String text, int color) {
        showText(tower, text, color);
    }

    /** Shows a text to the player of the position. */
    public void showPositionText(Position position, String text) {
        messages.show(position.playerId, text);
    }

    /** A text shown over a unit, or to a player when the target is an Integer player id. */
    public interface TextListener {
        void onText(Object target, String text, int color);
    }

    public static final class Signal<L> {
        public final ListenerList<L> listeners = new ListenerList<>();
    }

    public static final class EventBus {
        /** A wave started; its index is passed. */
        public final ListenerList<LevelListener> levelBus = new ListenerList<>();
        /** A player paused or resumed. */
        public final ListenerList<PauseListener> pauseBus = new ListenerList<>();
        /** Milestones after the last wave: 1 when it was survived, 2 when the Lord of Time came. */
        public final ListenerList<IndexListener> indexBus = new ListenerList<>();
    }

    public static final class Option {
        private volatile boolean enabled;

        Option(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Texts for a player and the pause of each player. The game stands still while any player
     * pauses it.
     */
    public final class Messages {
        private final List<Integer> pausing = new ArrayList<>();

        public void show(int player, String text) {
            for (TextListener listener : textListeners) listener.onText(player, text, 0xFFFFFF);
        }

        /** Shows or hides the pause of a player. */
        public void show(int player, boolean paused) {
            if (paused == pausing.contains(player)) return;
            if (paused) pausing.add(player);
            else pausing.remove(Integer.valueOf(player));
            for (PauseListener listener : eventBus.pauseBus) listener.onPauseChanged(player, paused);
        }

        public boolean isPaused() {
            return !pausing.isEmpty();
        }
    }

    /** Seconds by which players called the next wave early, used up by the wave timer. */
    public static final class Turns {
        private int skipped;

        public void advance(int seconds) {
            skipped += seconds;
        }

        /** @return The seconds skipped since the last call. */
        public int take() {
            final int result = skipped;
            skipped = 0;
            return result;
        }
    }

    /** Asks the HUD to show changed values. */
    public static final class Hud {
        public final ListenerList<RefreshListener> listeners = new ListenerList<>();

        public void refresh() {
            for (RefreshListener listener : listeners) listener.onRefresh();
        }
    }
}
