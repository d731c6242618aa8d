/*
 * Builds a fixed 11-by-23 map tile by tile. It marks a path by walking straight between corner
 * pairs, lays stones on it and grass elsewhere, tags four grass tiles with the region's modifier,
 * and sets start and destination at the first and last corner. Tiles are added in row-major order,
 * so BaseMap recovers column and row as index % 11 and index / 11.
 */
package com.valdarix.map.grid;

import com.valdarix.game.GameContext;

/**
 * The map of every region but the golden grounds: grass with a stone path that winds from the top
 * row to the bottom row. Four grass tiles carry the region's tower modifier.
 */
final strictfp class RegionMap extends BaseMap {
    /** Corners of the path as column, row pairs. */
    private static final int[] corners = {5, 0, 5, 3, 1, 3, 1, 8, 9, 8, 9, 14, 1, 14, 1, 18, 9, 18, 9, 22};
    private static final int[] modifierTiles = {3, 5, 7, 10, 4, 15, 6, 20};

    RegionMap(Region region) {
        final TileType[] grass = new TileType[3];
        for (int i = 0; i < grass.length; i++) {
            grass[i] = new TileType("grass-" + (i + 1), 0.51111114f, 0.42105263f).asGrass();
        }
        final float[][] stonePivots = {{0.5082873f, 0.34965035f}, {0.5257143f, 0.32352942f}, {0.46733668f, 0.33802816f},
                {0.49197862f, 0.3211679f}, {0.5346535f, 0.3478261f}, {0.4723618f, 0.36619717f}};
        final TileType[] stones = new TileType[stonePivots.length];
        for (int i = 0; i < stones.length; i++) {
            stones[i] = new TileType("stones-" + (i + 1), stonePivots[i][0], stonePivots[i][1]);
            stones[i].walkable = true;
        }

        // The last corner lies in row 22, so rows is 23 and onPath has 253 cells.
        final int rows = corners[corners.length - 1] + 1;
        final boolean[] onPath = new boolean[11 * rows];
        // Joins corner pair i to the next pair; signum moves one cell per step, so a segment such
        // as (5,0) to (5,3) marks every cell between.
        for (int i = 0; i + 3 < corners.length; i += 2) {
            int x = corners[i], y = corners[i + 1];
            onPath[x + y * 11] = true;
            while (x != corners[i + 2] || y != corners[i + 3]) {
                x += Integer.signum(corners[i + 2] - x);
                y += Integer.signum(corners[i + 3] - y);
                onPath[x + y * 11] = true;
            }
        }

        final TowerModifier modifier = region == Region.ShatteredPlains ? TowerModifier.IncreasedRange
                : region == Region.TwistedPaths ? TowerModifier.DecreasedRange
                : region == Region.DawnOfLight ? TowerModifier.DamageAgainstAir : null;
        for (int index = 0; index < onPath.length; index++) {
            final int x = index % 11, y = index / 11;
            // At grass cell (2,4) the variant is (14 + 12) % 3 = 2 and the elevation 0.1 × (8 % 3)
            // = 0.2; path cell (5,0) uses stones[5].
            final MapTile tile = onPath[index] ? new MapTile(stones[(x + y) % stones.length]) : new MapTile(grass[(7 * x + 3 * y) % grass.length], 0.1f * ((x * y) % 3));
            for (int m = 0; m < modifierTiles.length; m += 2) {
                if (modifierTiles[m] == x && modifierTiles[m + 1] == y) tile.towerModifier = modifier;
            }
            addTile(tile);
        }
        setStartIndex(corners[0] + corners[1] * 11);
        setDestinationIndex(corners[corners.length - 2] + corners[corners.length - 1] * 11);
    }

    /** All maps share the tile sheet of the golden grounds. */
    @Override
    public String getMapPath(GameContext ctx) {
        return "maps/golden/tiles.xml";
    }
}
