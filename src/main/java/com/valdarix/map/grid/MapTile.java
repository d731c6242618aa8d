package com.valdarix.map.grid;

/**
 * One cell of a map. A negative zLevel puts the tile into the ground layer below everything else.
 */
public final class MapTile {
    public final TileType type;
    public final float elevation;
    public final int zLevel;
    public int variant;
    /** Bonus or malus for a tower on this tile, or null. */
    public TowerModifier towerModifier;

    public MapTile(TileType type) {
        this(type, 0f, 0);
    }

    public MapTile(TileType type, float elevation) {
        this(type, elevation, 0);
    }

    public MapTile(TileType type, float elevation, int zLevel) {
        this.type = type;
        this.elevation = elevation;
        this.zLevel = zLevel;
    }
}
