/*
 * Builds one fixed map by defining a small set of tile types and then appending 253 map tiles, one
 * per addTile call, so the whole layout is held in the order of those calls. The constructor first
 * sets the start and destination indices, then creates water, shore, grass and stone types and
 * hands every tile to the inherited addTile. getMapPath ignores its context and returns the same
 * resource path each time.
 */
package com.valdarix.map.grid;

import com.valdarix.game.GameContext;

/**
 * strictfp holds floating-point evaluation in this class to strict IEEE 754 rules.
 */
public final strictfp class GoldenTileMap extends BaseMap {

	/**
	 * Every TileType is a local created here, so each GoldenTileMap instance builds its own set,
	 * and one local is passed to many MapTile constructors below.
	 */
	public GoldenTileMap() {
		// Start and destination are set before any tile is added, and the two negative values go
		// to BaseMap's setters unchanged.
		setStartIndex(-340);
		setDestinationIndex(-1000);

		// These two types are set up through the chained asGrass and asWater calls, while the
		// stone types below set walkable and buildable by hand. All water types here share the
		// pair 0.516129f and 0.47058824f, and all grass types share 0.51111114f and 0.42105263f,
		// so only the name string differs within each group.
		TileType grass2 = new TileType("grass-1", 0.51111114f, 0.42105263f).asGrass();
		TileType water2 = new TileType("water-1", 0.516129f, 0.47058824f).asWater();

		// All six stone types are both walkable and buildable, so TileGrid.pathable and
		// TileGrid.buildable both accept tiles made from them.
		TileType base1 = new TileType("stones-1", 0.5082873f, 0.34965035f);
		base1.walkable = true;
		base1.buildable = true;
		TileType base2 = new TileType("stones-2", 0.5257143f, 0.32352942f);
		base2.walkable = true;
		base2.buildable = true;
		TileType base3 = new TileType("stones-3", 0.46733668f, 0.33802816f);
		base3.walkable = true;
		base3.buildable = true;
		TileType base4 = new TileType("stones-4", 0.49197862f, 0.3211679f);
		base4.walkable = true;
		base4.buildable = true;

		// water7 reuses the "water-1" name and the same two numbers as water2, but it is marked
		// with asShore instead of asWater, so the two differ only in what that call sets. In the
		// calls below, water7 tiles get one float and no -100, while tiles of the other water
		// types get both -0.4f and -100.
		TileType water7 = new TileType("water-1", 0.516129f, 0.47058824f).asShore();
		TileType water3 = new TileType("water-2", 0.516129f, 0.47058824f).asWater();
		TileType water4 = new TileType("water-3", 0.516129f, 0.47058824f).asWater();
		TileType grass = new TileType("grass-2", 0.51111114f, 0.42105263f).asGrass();
		TileType grass3 = new TileType("grass-3", 0.51111114f, 0.42105263f).asGrass();

		TileType base5 = new TileType("stones-5", 0.5346535f, 0.3478261f);
		base5.walkable = true;
		base5.buildable = true;
		TileType base6 = new TileType("stones-6", 0.4723618f, 0.36619717f);
		base6.walkable = true;
		base6.buildable = true;

		// Unlike the stone types, base7 is given buildable but its walkable field is not touched
		// here, so whether it passes TileGrid.pathable depends on the value TileType starts with.
		TileType base7 = new TileType("base-tile", 0.51111114f, 0.7828283f);
		base7.buildable = true;

// BaseMap receives the tiles in the order of these calls, so inserting, deleting or swapping a
// call moves every later tile one place along that sequence. The first 82 tiles are water built
// from water2, water3 and water4, all with the same arguments, so only the type decides which
// water name a tile uses.
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
// The 83rd tile is the only one built from base7, and like the stone tiles it is given no extra
// arguments.
addTile(new MapTile(base7));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
// variant is written on the MapTile after construction and before addTile, so the tile is handed
// over already carrying 1, while the other base2 tiles keep whatever the MapTile constructor gives
// them.
MapTile base21 = new MapTile(base2);base21.variant = 1;
addTile(base21);
// Each grass tile takes one float, and the value changes from tile to tile (0.25f, 0.5f, 1.0f or
// 1.5f) even for the same grass type, so that number belongs to the tile and not to its TileType.
addTile(new MapTile(grass, 1.0f));
addTile(new MapTile(grass3, 0.5f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
// Stone tiles are passed only their type, so their other values come from the MapTile constructor,
// except for the two tiles whose variant is set explicitly.
addTile(new MapTile(base2));
addTile(new MapTile(grass3, 0.5f));
addTile(new MapTile(base4));
addTile(new MapTile(base1));
addTile(new MapTile(base1));
addTile(new MapTile(base1));
addTile(new MapTile(base5));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(base6));
addTile(new MapTile(base1));
addTile(new MapTile(base3));
addTile(new MapTile(grass, 0.5f));
addTile(new MapTile(grass2, 1.5f));
addTile(new MapTile(grass3, 0.5f));
addTile(new MapTile(base2));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(grass3, 0.5f));
addTile(new MapTile(grass2, 0.5f));
addTile(new MapTile(base2));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(base4));
addTile(new MapTile(base1));
addTile(new MapTile(base3));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(base2));
addTile(new MapTile(grass2, 1.0f));
addTile(new MapTile(grass, 0.25f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(base2));
addTile(new MapTile(grass, 0.5f));
addTile(new MapTile(base4));
addTile(new MapTile(base1));
addTile(new MapTile(base5));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(base6));
addTile(new MapTile(base1));
addTile(new MapTile(base3));
addTile(new MapTile(grass, 0.25f));
addTile(new MapTile(base2));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(base2));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(base6));
addTile(new MapTile(base1));
// This base1 tile is the only one whose variant is set explicitly, here to 0, before it is added.
MapTile base11 = new MapTile(base1);base11.variant = 0;
addTile(base11);
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water7, -0.4f));
addTile(new MapTile(water7, -0.4f));
// From here to the end the sequence is 49 water tiles, with no shore, stone or grass tiles among
// them.
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water4, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
addTile(new MapTile(water3, -0.4f, -100));
addTile(new MapTile(water2, -0.4f, -100));
	}

	/**
	 * The path returned is a fixed relative resource path, and ctx is never read.
	 */
	@Override
	public final String getMapPath(GameContext ctx) {
		return "maps/golden/tiles.xml";
	}
}
