package com.valdarix.game.registry;

import com.valdarix.event.model.room.Position;
import com.valdarix.events.UnitAddedListener;
import com.valdarix.events.UnitListener;
import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;

import org.event.listener.ListenerList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Every unit and every player of a simulation. Units are kept in the order they were added, so
 * walking them is deterministic. Changed only on the simulation thread.
 */
public final strictfp class UnitRegistry {
    private final Map<Unit, Integer> units = new LinkedHashMap<>();
    private final List<Position> players = new ArrayList<>();
    private final ListenerList<UnitAddedListener> listeners = new ListenerList<>();

    /**
     * The listener hears of every unit added from now on, on the UI thread when the game has one.
     */
    public void addListener(UnitAddedListener listener) {
        listeners.add(listener);
    }

    /**
     * Adds a unit of a player (1-based) and tells the game, then the effects that wait on the unit
     * for it to enter the game, and the listeners.
     */
    public void add(Unit unit, int player) {
        units.put(unit, player);
        final SimState state = Profile.getInstance();
        if (state.game != null) {
            for (UnitAddedListener listener : state.game.unitAddedEvents) listener.onUnitAdded(unit);
        }
        for (Object effect : unit.statusEffects.toArray()) {
            if (effect instanceof UnitAddedListener) ((UnitAddedListener) effect).onUnitAdded(unit);
        }
        for (UnitAddedListener listener : listeners) {
            state.toViews(() -> listener.onUnitAdded(unit));
        }
    }

    /**
     * Removes the unit, tells the game that it left and disposes its abilities.
     */
    public void remove(Unit unit) {
        if (units.remove(unit) == null) return;
        final SimState state = Profile.getInstance();
        if (state.game != null) {
            for (UnitListener listener : state.game.unitEvents) listener.onUnit(unit);
        }
        unit.removeAllAbilities();
    }

    /** Adds the player with the next id. */
    public void addPlayer(Position player) {
        players.add(player);
    }

    /**
     * @return The player with the 1-based id, or null
     */
    public Position getPlayer(int id) {
        return id >= 1 && id <= players.size() ? players.get(id - 1) : null;
    }

    /**
     * @return The first unit of the type that belongs to the player, or null
     */
    public <T> T getUnit(Class<T> type, int player) {
        for (Map.Entry<Unit, Integer> entry : units.entrySet()) {
            if (entry.getValue() == player && type.isInstance(entry.getKey())) return type.cast(entry.getKey());
        }
        return null;
    }

    public boolean hasUnit(Class<? extends Unit> type) {
        return count(type) > 0;
    }

    public int count(Class<? extends Unit> type) {
        int count = 0;
        for (Unit unit : units.keySet()) {
            if (type.isInstance(unit)) count++;
        }
        return count;
    }

    /**
     * @return The tower of the player's room that stands on the board cell, or null
     */
    public Tower getTower(Position room, float x, float y) {
        for (Unit unit : units.keySet()) {
            if (unit instanceof Tower && ((Tower) unit).getRoom() == room && unit.getX() == x && unit.getY() == y) return (Tower) unit;
        }
        return null;
    }

    /** @return How many towers of the type stand in the player's room */
    public int countTowers(Position room, TowerType type) {
        int count = 0;
        for (Unit unit : units.keySet()) {
            if (unit instanceof Tower && ((Tower) unit).getRoom() == room && ((Tower) unit).getTowerType() == type) count++;
        }
        return count;
    }

    public void forEachTower(Consumer<Tower> action) {
        forEach(Tower.class, action);
    }

    /**
     * Runs the action for every unit of the type. Units added or removed by the action do not
     * change this walk.
     */
    public <T> void forEach(Class<T> type, Consumer<? super T> action) {
        for (Unit unit : units.keySet().toArray(new Unit[0])) {
            if (type.isInstance(unit)) action.accept(type.cast(unit));
        }
    }
}
