package com.valdarix.map.grid;

/**
 * Look and behaviour of a kind of map tile. Tiles share their type by reference.
 */
public final class TileType {
    public final String spriteName;
    public final float pivotX;
    public final float pivotY;
    public boolean walkable;
    public boolean buildable;
    public boolean upgradable = true;
    public boolean sellable = true;
    /** A BlendMode name, or null for the default blending. */
    public String blendMode;
    public float alpha = 1f;

    public TileType(String spriteName, float pivotX, float pivotY) {
        this.spriteName = spriteName;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /** Towers can be built on grass; creeps do not walk on it. */
    public TileType asGrass() {
        walkable = false;
        buildable = true;
        return this;
    }

    /** Open water carries neither creeps nor towers. */
    public TileType asWater() {
        walkable = false;
        buildable = false;
        return this;
    }

    /** Shallow water at the coast, drawn slightly see-through over the ground below it. */
    public TileType asShore() {
        asWater();
        alpha = 0.8f;
        return this;
    }
}
