package com.valdarix.event.handler;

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

    @Override
    public void handle(TowerSlot data) {
        Position room = manager.roomAt(data.index);
        if (room == null) return;

        // power and range are the board cell, which must be a tile that takes towers.
        MapTile tile = tileAt(state.gameState.getMap(), data.power, data.range);
        if (tile == null || !TileGrid.buildable.test(tile)) return;

        // A tower standing there is replaced, where the tile allows it, by one of another type.
        Tower old = state.units.getTower(room, data.power, data.range);
        if (old != null && (!tile.type.upgradable || old.getTowerType() == data.tower)) return;

        // Every card of the room's tower deck stands for one tower on the board.
        if (state.units.countTowers(room, data.tower) >= room.towers.countOf(data.tower)) return;

        build(room, old, data.tower, data.power, data.range);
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
