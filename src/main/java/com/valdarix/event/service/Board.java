package com.valdarix.event.service;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.Kind;
import com.valdarix.game.Profile;
import com.valdarix.game.model.Unit;
import com.valdarix.game.registry.UnitRegistry;
import com.valdarix.game.unit.Tower;
import com.valdarix.model.cards.hero.Hero;

import java.util.function.Consumer;

/**
 * Placement service of the simulation: finds the players' rooms and the towers on the board, and
 * places and removes units. It works on the unit registry of the current simulation state.
 */
public final strictfp class Board {
    /** The room of the player with the 1-based index, or null. */
    public Position roomAt(int index) {
        return units().getPlayer(index);
    }

    /** Runs the action for every room, in player order. */
    public void forEachRoom(Consumer<Position> action) {
        Position room;
        for (int index = 1; (room = roomAt(index)) != null; index++) {
            action.accept(room);
        }
    }

    /** Puts a player's hero, already applied to its room, on the board. */
    public void addPhase(Hero hero) {
        units().add(hero, hero.getRoom().playerId);
    }

    /**
     * The tower of the player with the index whose level and rank are the given ones (the values a
     * sell command carries), or null.
     */
    public Tower findTower(int index, int level, int rank) {
        final Position room = roomAt(index);
        final Tower[] found = new Tower[1];
        units().forEachTower(tower -> {
            if (found[0] == null && tower.getRoom() == room && (int) tower.getLevel() == level && (int) tower.getRank() == rank) {
                found[0] = tower;
            }
        });
        return found[0];
    }

    /** Takes a sold tower out of the room's towers. */
    public static void removeTower(Position room, Tower tower) {
        room.getCollection(Kind.Tower).take(tower.getType(), false, false);
    }

    /** Takes the unit off the board; the game hears that it left. */
    public void removeUnit(Unit unit) {
        units().remove(unit);
    }

    private static UnitRegistry units() {
        return Profile.current().units;
    }
}
