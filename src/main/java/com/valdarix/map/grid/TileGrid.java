/*
 * Stores MapTile references in a flat row-major array of width*height cells and finds tile paths
 * over it. Each findPath call builds a fresh PathFinder, which fills in step counts outward from
 * the start over all eight neighbours, walks back from the end to the start, and then keeps only
 * the points where the direction changes. The static predicates pathable and buildable are
 * ready-made passability tests to pass to findPath.
 */
package com.valdarix.map.grid;

import java.util.function.Predicate;
import com.valdarix.map.Path;
import com.valdarix.map.geom.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public final class TileGrid {
	private final int width;
	private final int height;
	/**
	 * Cell (x, y) is stored at x + y * width, so with width 10 cell (3, 2) is index 23, and
	 * columnOf(23) gives 3 while rowOf(23) gives 2.
	 */
	private final MapTile[] tiles;
	
	public TileGrid(int width, int height) {
		this.width = width;
		this.height = height;
		this.tiles = new MapTile[width * height];
	}

	public final strictfp int columnOf(int index) {
		return index % width;
	}

	public final strictfp int rowOf(int index) {
		return index / width;
	}

	/**
	 * Writes outside the grid are dropped without error, and getTile returns null for the same
	 * coordinates, so a caller cannot tell an out-of-range read from an empty cell.
	 */
	public final strictfp void setTile(int x, int y, MapTile tile) {
		if (x >= 0 && y >= 0 && x < width && y < height) {
			tiles[x + y * width] = tile;
		}
	}

	public final strictfp MapTile getTile(int x, int y) {
		if (x >= 0 && y >= 0 && x < width && y < height) {
			return tiles[x + y * width];
		}
		return null;
	}

	/**
	 * indexOf does no bounds check, unlike setTile and getTile.
	 */
	public final strictfp int indexOf(int x, int y) {
		return x + y * width;
	}
	
	public final strictfp Path findPath(int startX, int startY, int endX, int endY, Predicate<MapTile> passable) {
		return new PathFinder(startX, startY, endX, endY, passable).find();
	}

	final strictfp class PathFinder {
		private final int startX, startY;
		private final Predicate<MapTile> passable;
		private final int startIndex, endIndex;

		/**
		 * distances holds -1 for a passable cell not yet reached, Integer.MAX_VALUE for a null or
		 * impassable cell, and otherwise the number of steps from the start.
		 */
		private int[] distances;
		/**
		 * Both arrays have nine slots, with n = (a+1) + (b+1)*3 for offset (a, b): 0 is top-left,
		 * 1 above, 3 left, 4 the cell itself, 5 right, 7 below and 8 bottom-right.
		 */
		private int[] neighbors, neighborDistances;
		private List<Point> points;
		private TileGrid grid;

		public PathFinder(int startX, int startY, int endX, int endY, Predicate<MapTile> passable) {
			this.grid = TileGrid.this;
			this.startX = startX;
			this.startY = startY;
			this.passable = passable;
			this.startIndex = startX + startY * grid.width;
			this.endIndex = endX + endY * grid.width;
			this.points = new ArrayList<Point>();
		}

		public final Path find() {
			// When start and end are the same, a single-point path is returned without searching,
			// and the next check sends back the same result for flat indices outside the array.
			if (startIndex == endIndex) {
				return new Path(new float[] { startX, startY });
			}
			if (startIndex < 0 || startIndex >= grid.tiles.length || endIndex < 0 || endIndex >= grid.tiles.length) {
				return new Path(new float[] { startX, startY });
			}
			
			distances = new int[grid.tiles.length];
			int idx = 0;
			for (MapTile tile : grid.tiles) {
				if (tile == null || !passable.test(tile)) {
					distances[idx] = Integer.MAX_VALUE;
				}
				else {
					distances[idx] = -1;
				}
				++idx;
			}

			// Tiles are taken from the bottom of the stack, giving breadth-first order. Each
			// distance is set once, when the tile is first pushed, and is the shortest step count.
			Stack<Integer> stack = new Stack<Integer>();
			int n, a, b, x, y, index, distance;
			neighbors = new int[9];
			neighborDistances = new int[9];

			stack.push(startIndex);
			// The start is set to 0 after the fill above, so a search can begin on an impassable
			// cell.
			distances[startIndex] = 0;
			while (!stack.isEmpty()) {
				index = stack.remove(0);
				distance = distances[index];

				x = index % grid.width;
				y = index / grid.width;
				for (b = -1; b <= 1; ++b) {
					for (a = -1; a <= 1; ++a) {
						n = (a+1) + (b+1) * 3;
						// Out-of-range cells get -1 here, not MAX_VALUE, so the grid edge never
						// counts as blocked for the corner checks below.
						if (a == 0 && b == 0 || x+a < 0 || x+a >= grid.width || y+b < 0 || y+b >= grid.height) {
							neighbors[n] = -1;
							neighborDistances[n] = -1;
						}
						else {
							int neighborIndex = index + a + b * grid.width;
							neighbors[n] = neighborIndex;
							neighborDistances[n] = distances[neighborIndex];
						}
					}
				}

				// Block a diagonal step between two blocked orthogonal neighbours
				if (neighborDistances[1] == Integer.MAX_VALUE && neighborDistances[3] == Integer.MAX_VALUE) {
					// Each corner is checked on its own, so every qualifying diagonal is cut.
					neighbors[0] = -1;
				}
				if (neighborDistances[1] == Integer.MAX_VALUE && neighborDistances[5] == Integer.MAX_VALUE) {
					neighbors[2] = -1;
				}
				if (neighborDistances[7] == Integer.MAX_VALUE && neighborDistances[3] == Integer.MAX_VALUE) {
					neighbors[6] = -1;
				}
				if (neighborDistances[7] == Integer.MAX_VALUE && neighborDistances[5] == Integer.MAX_VALUE) {
					neighbors[8] = -1;
				}

				for (int neighbor : neighbors) {
					// Only cells still at -1 are taken, so blocked cells and cells that already
					// have a distance are never pushed again.
					if (neighbor != -1 && distances[neighbor] == -1) {
						distances[neighbor] = distance + 1;
						stack.push(neighbor);
					}
				}
			}

			// If backtrack fails because the end is blocked or unreached, or a point would repeat,
			// the result falls back to the start-only path.
			if (backtrack()) {
                // Drop intermediate points on straight segments
                removeCollinear();

                return new Path(points);
            }

			return new Path(new float[] { startX, startY });
		}

		private boolean backtrack() {
			if (distances[endIndex] == -1 || distances[endIndex] == Integer.MAX_VALUE) {
				return false;
			}

			// Walks from endIndex toward the start, each time stepping to the orthogonal neighbour
			// with the lowest distance, and on a tie it keeps the earlier slot in the order 1, 3,
			// 5, 7.
			int n, smallest, index = endIndex;
			int x, y, a, b;
			points.add(new Point(index % grid.width, index / grid.width));

			do {
				x = index % grid.width;
				y = index / grid.width;
				for (b = -1; b <= 1; ++b) {
					for (a = -1; a <= 1; ++a) {
						n = (a+1) + (b+1) * 3;
						if (a == 0 && b == 0 || x+a < 0 || x+a >= grid.width || y+b < 0 || y+b >= grid.height) {
							neighbors[n] = -1;
							// Out-of-range cells get MAX_VALUE here so they lose every comparison
							// below.
							neighborDistances[n] = Integer.MAX_VALUE;
						}
						else {
							int neighborIndex = index + a + b * grid.width;
							neighbors[n] = neighborIndex;
							neighborDistances[n] = distances[neighborIndex];
						}
					}
				}

				// Block a diagonal step between two blocked orthogonal neighbours
				if (neighborDistances[1] == Integer.MAX_VALUE && neighborDistances[3] == Integer.MAX_VALUE) {
					neighborDistances[0] = Integer.MAX_VALUE;
				}
				else if (neighborDistances[1] == Integer.MAX_VALUE && neighborDistances[5] == Integer.MAX_VALUE) {
					neighborDistances[2] = Integer.MAX_VALUE;
				}
				else if (neighborDistances[7] == Integer.MAX_VALUE && neighborDistances[3] == Integer.MAX_VALUE) {
					neighborDistances[6] = Integer.MAX_VALUE;
				}
				else if (neighborDistances[7] == Integer.MAX_VALUE && neighborDistances[5] == Integer.MAX_VALUE) {
					neighborDistances[8] = Integer.MAX_VALUE;
				}

				// Find min from neighbors
				// Only the orthogonal neighbours (1, 3, 5, 7) are considered
				smallest = 1;
				if (neighborDistances[3] < neighborDistances[smallest]) {
					smallest = 3;
			    }
				if (neighborDistances[5] < neighborDistances[smallest]) {
					smallest = 5;
			    }
				if (neighborDistances[7] < neighborDistances[smallest]) {
					smallest = 7;
			    }

				if ((index = neighbors[smallest]) == -1) {
					return false;
				}
				
				// Prevent crossing and loops
				Point point = new Point(index % grid.width, index / grid.width);
				if(points.contains(point)) {
					return false;
				}
				
				// Add point to path
				points.add(point);
			}
			while (index != startIndex);

			// Reverse to start -> end
			Collections.reverse(points);

            return true;
		}
		
		private void removeCollinear() {
			// With two or fewer points there are no interior points to drop.
			if (points.size() <= 2) {
				return;
			}
			
			List<Point> reducedPoints = new ArrayList<Point>();
			
			// first direction
			int dx = points.get(1).x - points.get(0).x;
			int dy = points.get(1).y - points.get(0).y;
			reducedPoints.add(points.get(0));
			
			// For (0,0), (1,0), (2,0), (2,1) the result is (0,0), then (2,0), where the step
			// changes from (1,0) to (0,1), then (2,1). The first and last points are always kept.
			for (int i = 1; i < points.size() - 1; ++i) {
				// next direction
				int bx = points.get(i + 1).x - points.get(i).x;
				int by = points.get(i + 1).y - points.get(i).y;
				if (dx != bx || dy != by) {
					dx = bx;
					dy = by;
					reducedPoints.add(points.get(i));
				}
			}
			reducedPoints.add(points.get(points.size() - 1));
			points = reducedPoints;
		}
	}

	public final static Predicate<MapTile> pathable = new Predicate<MapTile>() {
		@Override
		public boolean test(MapTile tile) {
			// When called from find, tile is never null here, because find checks for null before
			// testing.
			return tile.type.walkable;
		}
	};
	
	public final static Predicate<MapTile> buildable = new Predicate<MapTile>() {
		@Override
		public boolean test(MapTile tile) {
			return tile.type.buildable;
		}
	};
}
