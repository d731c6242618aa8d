/*
 * Links a unit model to its view through model.pathNode, which Board, Projectile and Tower read
 * back.
 */
package com.valdarix.board;

import com.valdarix.h.listener.BaseListener;
import com.valdarix.game.model.Unit;

public class UnitView<U extends Unit> extends IsoObject implements BaseListener {
	public final U model;

    public UnitView(final U model) {
		this.model = model;
		// Set here and cleared in dispose, so a view that has been disposed is no longer reachable
		// from its model.
		this.model.pathNode = this;
		isoX = model.getX();
		isoY = model.getY();
	}

	@Override
	public void dispose() {
		removeAllAndDispose();
		// Cleared after the children are disposed.
		model.pathNode = null;
		super.dispose();
	}

	public float visualHeight() {
		return getHeight();
	}
}
