package com.valdarix.event.handler;

import com.valdarix.Services;
import com.valdarix.board.Slot;
import com.valdarix.event.model.room.Position;
import com.valdarix.event.service.Board;
import com.valdarix.events2.BackgroundMusic;
import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.tutorial.TutorialStep;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.j.state.TowerSlot;
import com.valdarix.map.grid.BaseMap;
import com.valdarix.map.grid.MapTile;
import com.valdarix.map.grid.TileGrid;
import com.valdarix.map.grid.TowerModifier;
import com.valdarix.simulation.listeners.GoldDropListener;

public final class TowerBuildHandler implements EventHandler<TowerSlot> {
    private final SimState state = Profile.current();
    private final Board manager = Profile.current().placement;

    /**
     * The tile of the board cell (x, y): the board lays the tile of column c and row r on the cell
     * (c + r, r). Null outside the map.
     */
    public static MapTile tileAt(BaseMap map, int x, int y) {
        final int column = x - y;
        if (map == null || y < 0 || column < 0 || column >= map.getColumns()) return null;
        int index = y * map.getColumns() + column;
        for (MapTile tile : map.getTiles()) {
            if (index-- == 0) return tile;
        }
        return null;
    }

    /**
     * Why the local player cannot build a tower of the type on the tile selected on the board, or
     * null when the player can. With no tile selected nothing is being built, so nothing refuses.
     */
    public static String refusal(TowerType type) {
        return refusal(type, Services.uiLayer == null ? null : Services.uiLayer.getSelectedTile());
    }

    /**
     * Why the local player cannot build a tower of the type on the tile, or null when the player
     * can or no tile is given.
     */
    public static String refusal(TowerType type, Slot tile) {
        if (tile == null) return null;
        synchronized (Services.playerProfile) {
            return refusal(Services.currentScene.getContext(), Services.currentScene.getLocalPlayer(), type, Math.round(tile.isoX), Math.round(tile.isoY));
        }
    }

    /**
     * Why the room cannot build a tower of the type on the board cell (x, y), or null when it can.
     */
    static String refusal(SimState state, Position room, TowerType type, int x, int y) {
        final MapTile tile = tileAt(state.gameState.getMap(), x, y);
        if (tile == null || !TileGrid.buildable.test(tile)) return "No tower can stand on this tile.";

        // A tower standing there is replaced, where the tile allows it, by one of another type.
        final Tower old = state.units.getTower(room, x, y);
        if (old != null && !tile.type.upgradable) return "The tower on this tile cannot be replaced.";
        final Tower card = type.getInfo();
        if (old != null && old.getTowerType() == type) return "A " + card.getName() + " stands on this tile already.";

        // Every card of the room's tower deck stands for one tower on the board.
        if (state.units.countTowers(room, type) >= room.towers.countOf(type)) return "Every " + card.getName() + " card you hold stands on the board.";
        if (room.gold < card.getCost()) return "The " + card.getName() + " costs " + card.getCost() + " gold, you have " + room.gold + ".";
        return null;
    }

    @Override
    public void handle(TowerSlot data) {
        Position room = manager.roomAt(data.index);
        // power and range are the board cell.
        if (room == null || refusal(state, room, data.tower, data.power, data.range) != null) return;

        // A replacement costs the new tower's full price, as a build on an empty tile does.
        final int cost = data.tower.getInfo().getCost();
        room.gold -= cost;
        for (GoldDropListener listener : room.signals.goldDrop) listener.onGoldDrop(-cost, room.gold);
        build(room, state.units.getTower(room, data.power, data.range), data.tower, data.power, data.range);
        state.tutorial.report(TutorialStep.Trigger.TowerBuilt, data.tower);
    }

    /**
     * Puts a tower of the type on the board cell (x, y), with the player's skills and the tile's
     * modifier. Experience, items and potions of the tower it replaces, if any, go over to it; the
     * old one leaves the board.
     */
    void build(Position room, Tower old, TowerType type, int x, int y) {
        Tower tower = type.create();
        tower.setX(x);
        tower.setY(y);
        room.applySkills(tower);
        TowerModifier modifier = tileAt(state.gameState.getMap(), x, y).towerModifier;
        if (modifier != null) modifier.applyTo(tower);
        if (old != null) {
            tower.setExperience(old.getExperience());
            for (int slot = 0; slot < old.getSlotCount(); slot++) {
                Item item = old.getItem(slot);
                if (item == null) continue;
                old.setItem(slot, null, true);
                tower.setItem(slot, item, true);
            }
            BackgroundMusic.moveUnits(old, tower);
            old.hide();
            manager.removeUnit(old);
        }

        tower.setRoom(room);
        state.gameState.stats.add(type);
        tower.setRank(state.gameState.stats.total());
        state.units.add(tower, room.playerId);
    }
}
