/*
 * Tower step for the Dandelion at tile (16, 13); row 13 sets the tile hint's arrow ratio to 0.
 */
package com.valdarix.tutorial2;

import com.valdarix.game.unit.TowerType;

public final class BuildTowerStep extends TowerTutorialStep {

	public BuildTowerStep() {
		super(16, 13, TowerType.Dandelion);
	}

	@Override
	protected String buildHint() {
		return "" +
				"It's time to prepare your defense!\n" +
				highlight("Build a tower.");
	}
}
