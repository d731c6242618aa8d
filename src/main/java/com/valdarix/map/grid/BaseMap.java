package com.valdarix.map.grid;

import com.valdarix.game.GameContext;
import com.valdarix.map.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * A map of tiles in rows of 11, added row by row. Creeps walk from the start tile to the
 * destination tile on walkable tiles.
 */
public abstract strictfp class BaseMap {
    private static final int columns = 11;

    private final List<MapTile> tiles = new ArrayList<>();
    private Region region;
    private int startIndex;
    private int destinationIndex;
    private Path path;

    /**
     * The map of a region; every region but the golden grounds uses a generated path map.
     */
    public static BaseMap create(Region region) {
        final BaseMap map = region == Region.GoldenGrounds ? new GoldenTileMap() : new RegionMap(region);
        map.region = region;
        return map;
    }

    /** Index of the tile where creeps enter; an index outside the map means no path. */
    protected final void setStartIndex(int index) {
        startIndex = index;
    }

    /** Index of the tile creeps walk to. */
    protected final void setDestinationIndex(int index) {
        destinationIndex = index;
    }

    protected final void addTile(MapTile tile) {
        tiles.add(tile);
    }

    public final Iterable<MapTile> getTiles() {
        return tiles;
    }

    public final int getRows() {
        return (tiles.size() + columns - 1) / columns;
    }

    public final int getColumns() {
        return columns;
    }

    public final Region getRegion() {
        return region;
    }

    /**
     * The creep path in tile coordinates, found once over the walkable tiles. A map without a
     * reachable destination gives a path of the start tile only.
     */
    public final Path getPath() {
        if (path == null) {
            final TileGrid grid = new TileGrid(columns, getRows());
            for (int i = 0; i < tiles.size(); i++) {
                grid.setTile(i % columns, i / columns, tiles.get(i));
            }
            path = grid.findPath(startIndex % columns, startIndex / columns, destinationIndex % columns, destinationIndex / columns, TileGrid.pathable);
        }
        return path;
    }

    /**
     * @return The path of the sprite map holding the tile sprites.
     */
    public abstract String getMapPath(GameContext ctx);
}
