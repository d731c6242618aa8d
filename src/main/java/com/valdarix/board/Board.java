/*
 * Sets up the board's layers and places isometric objects on screen. The constructor adds the
 * layers in a fixed child order and hangs one projectile group per ThrowableType under overlay.
 * layout() first turns each IsoObject's iso position and extents into bounds, a screen position, a
 * depth and a visibility flag, and then sorts creeps by depth. Picking, tower lookup and removal
 * of unit views all search the creeps and ground layers.
 */
package com.valdarix.board;

import com.badlogic.gdx.math.Vector2;
import com.valdarix.Services;
import com.valdarix.services.PrimaryStore;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Group;
import com.valdarix.geom.Rectangle;
import com.valdarix.h.tween.value.FloatTarget;
import java.util.function.Consumer;
import java.util.function.Predicate;
import com.valdarix.game.projectile.ThrowableType;
import com.valdarix.game.model.Unit;

import java.util.Comparator;
import java.util.EnumMap;

public final class Board extends Group {
	private static final Vector2 HELPER = new Vector2();
	/**
	 * Scales the depth difference by 1000 and truncates it to int. Depths 2.5 and 2.0 give 500, so
	 * the deeper object sorts later, and depths closer than 0.001 compare as equal.
	 */
	private static final Comparator<Group> ZINDEX = (node1, node2) -> {
		IsoObject a, b;
		return (int) (1000 * ((a = (IsoObject) node1).depth - (b = (IsoObject) node2).depth));
	};

	public final Group ground = new Group();
	public final Group creeps = new Group();
	public final Group overlay = new Group();
	public final Group towers = new Group();
	public final Group missiles = new Group();
	public final Group effects = new Group();
	public final Group labels = new Group();
	// visible area; children outside of it are hidden in placeChild()
	public final Rectangle scene = new Rectangle();
	/**
	 * The constructor fills this with one group per enum constant, so addProjectile finds a group
	 * for any kind.
	 */
	private final EnumMap<ThrowableType, Group> layersByKind = new EnumMap<ThrowableType, Group>(ThrowableType.class);
	/**
	 * stored as object to prevent continously creating new ones
	 */
	private final HitTester hitFinder = new HitTester();
	/**
	 * the size of a field in pixels
	 */
	private float cellWidth;
	/**
	 * After setCellSize this is always half of cellWidth. Both are zero until then, so any layout
	 * before that call puts everything at the origin.
	 */
	private float cellHeight;
	private int level;
	/**
	 * Base value that offsetFor adds to.
	 */
	private int offset;

	/**
	 * The order of these add calls sets the children's order from ground up to labels.
	 */
	public Board() {
		add(ground);
		add(creeps);
		add(overlay);
		add(towers);
		add(missiles);
		add(effects);
		add(labels);

		towers.setOrderChildren(false);
		missiles.setOrderChildren(false);
		effects.setOrderChildren(false);

		labels.setOrderChildren(false);

		// prepare missiles
		for (ThrowableType kind : ThrowableType.values()) {
			// Per-kind projectile groups live under overlay, not under missiles.
			final Group group = new Group();
			group.setOrderChildren(false);
			layersByKind.put(kind, group);
			overlay.add(group);
		}
	}

	public final void addProjectile(Projectile projectile) {
		layersByKind.get(projectile.getKind()).add(projectile);
	}

	/**
	 * sets the fixed cell size of the board; the argument is ignored
	 */
	public final void setCellSize(final float cellWidth) {
		// With the fixed 80 this gives cellHeight 40.
		this.cellWidth = 80.0f;
		this.cellHeight = 0.5f * this.cellWidth;
	}

	/**
	 * Find the field at the given position
	 */
	public final IsoObject findAt(float x, float y) {
		// One HitTester is shared by all calls, so every field is reset before each search.
		hitFinder.pointX = x;
		hitFinder.pointY = y;
		hitFinder.hit = null;
		// HitTester skips CreepView children, so only other objects in creeps can match here.
		// Ground is searched only when nothing in creeps matched.
		creeps.visitBottomUp(IsoObject.class, hitFinder);
		if (hitFinder.hit == null) {
			ground.visitBottomUp(IsoObject.class, hitFinder);
		}
		return hitFinder.hit;
	}

	/**
	 * Positions every child and sorts the creeps layer by depth
	 */
	public final void layout() {
		// Every IsoObject is placed before the sort, because the sort reads the depth that
		// placeChild writes.
		visitAll(IsoObject.class, this::placeChild);
		try {
			creeps.sort(ZINDEX);
		} catch (IllegalArgumentException e) {
			// the comparator may violate its contract -> sorting skipped
		}
	}

	private void placeChild(final IsoObject child) {
		// Bounds are position plus extents. A Slot at isoX 3 gets minX 2.5 and maxX 3.5.
		child.minX = child.isoX + child.extentMinX;
		child.maxX = child.isoX + child.extentMaxX;
		child.minY = child.isoY + child.extentMinY;
		child.maxY = child.isoY + child.extentMaxY;
		child.minZ = child.isoZ + child.extentMinZ;
		child.maxZ = child.isoZ + child.extentMaxZ;
		// Non-nested children take screen coordinates directly. Nested ones go from board space to
		// global space and then into their parent's local space.
		if (!child.nested) {
			placeCell(child);
			// position is in viewport corrdinates
			child.setPosition(child.screenX, child.screenY);
		} else {
			placeCell(child);
			// position is to be relative to actor's position
			final Vector2 position = localToGlobal(child.screenX, child.screenY, HELPER);
			((Group) child.getParent()).globalToLocal(position.x, position.y, position);
			child.setX(position.x);
			child.setY(position.y);
		}
		// A Slot at iso (3,4) has minX 2.5 and minY 3.5, which gives depth 3.0.
		child.depth = 0.5f * child.minX + 0.5f * child.minY;
		// The screen box is padded by one cellWidth on each side, and the child is hidden only
		// when the padded box lies fully outside scene.
		final float minScreenX = getX() + (child.minX - child.minY) * cellWidth - cellWidth;
		final float maxScreenX = getX() + (child.maxX - child.maxY) * cellWidth + cellWidth;
		final float minScreenY = getY() + ((child.minX + child.minY) - child.maxZ) * cellHeight - cellWidth;
		final float maxScreenY = getY() + ((child.maxX + child.maxY) - child.minZ) * cellHeight + cellWidth;
		if (maxScreenX < scene.x || minScreenX > scene.x + scene.w || maxScreenY < scene.y || minScreenY > scene.y + scene.h) {
			child.setVisible(false);
		} else {
			child.setVisible(true);
		}
	}

	private void placeCell(final IsoObject child) {
		// With cellWidth 80 and cellHeight 40, iso (3,1,0) maps to screen (160,160).
		child.screenX = (child.isoX - child.isoY) * cellWidth;
		child.screenY = (child.isoX + child.isoY - child.isoZ) * cellHeight;
	}

	public final float getCellHeight() {
		return cellHeight;
	}

	public final Slot findTower(final float cellX, final float cellY) {
		// Compares floats exactly and looks only at direct children of creeps.
		return creeps.findDirectChild(Slot.class, slot -> {
			if (slot.isoX == cellX && slot.isoY == cellY) {
				return true;
			}
			return false;
		});
	}

	public final Slot findTowerAt(final float cellX, final float cellY) {
		Slot tower = findTower(cellX, cellY);
		if (tower != null) {
			return tower;
		}
		// Looked up on ground only when creeps holds no Slot at those exact coordinates.
		return ground.findDirectChild(Slot.class, slot -> {
			if (slot.isoX == cellX && slot.isoY == cellY) {
				return true;
			}
			return false;
		});
	}

	public final void updateAll() {
		visitAll(IsoObject.class, IsoObject::update);
	}

	public final void onUnitAdded(final Unit unit) {
		UnitView osd;
		// Acts only when the unit already has a view. CreepViews fade out, and any other view is
		// destroyed at once.
		if ((osd = (UnitView) unit.pathNode) != null) {
			if (osd instanceof CreepView) {
				fadeOut((CreepView) osd);
			} else {
				destroy(osd);
			}
		}
	}

	private void fadeOut(final CreepView osd) {
		// Tweens alpha from its current value to 0 over a duration of 2.0, then removes and
		// disposes the view.
		PrimaryStore
			.tween(osd)
			.setDuration(2.0f)
			.addTarget(new FloatTarget(osd.getAlpha(), 0.0f, osd::setAlpha))
			.setCompleteListener(() -> destroy((UnitView) osd));
	}

	public final void fadeOutAll() {
		// Only direct CreepView children of creeps fade.
		creeps.visitAllDirectChildren(CreepView.class, (Consumer<CreepView>) this::fadeOut);
	}

	private static void destroy(final UnitView osd) {
		// The view is detached before dispose, so it is gone from the scene graph first.
		osd.removeFromParent();
		osd.dispose();
	}

	public final void setLevel(final int level) {
		this.level = level;
	}

	public final int getLevel() {
		return level;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final int offsetFor(final float cellNum) {
		// Truncates cellNum, subtracts 960 and adds offset. With offset 10 and cellNum 1000.7 the
		// result is 10 + 40 = 50.
		return offset + ((int) cellNum - 960);
	}

	/**
	 * @return true while the game shown is paused; effects then skip their visuals
	 */
	public final boolean isPaused() {
		// Returns false when there is no current scene or no speed control.
		return Services.currentScene != null && Services.currentScene.getGame().speedControl != null
				&& Services.currentScene.getGame().speedControl.isPaused();
	}

	/**
	 * @return true, if the towers layer holds 50 or more children
	 */
	public final boolean isFull() {
		// Tower.fireAt reads this to skip bolt animations; bolts are added to towers, so they
		// count toward the 50.
		return towers.getChildCount() >= 50;
	}

	/**
	 * Visitor predicate for findAt. Returning true ends the walk, and the match is left in hit.
	 */
	static final class HitTester implements Predicate {
		public float pointX;
		public float pointY;

		public IsoObject hit;

		private HitTester() {
		}

		@Override
		public final boolean test(Object value) {
			final IsoObject current = (IsoObject) value;
			// CreepView objects never match, even when hitTest would succeed.
			if (!(current instanceof CreepView) && current.hitTest(pointX, pointY)) {
				hit = current;
				// break visitor
				return true;
			}
			return false;
		}
	}
}
