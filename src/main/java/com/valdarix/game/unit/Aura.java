/*
 * Effect bound to a tower that feeds each update's elapsed time into the tower's bonus.
 */
package com.valdarix.game.unit;

import com.valdarix.ability.Effect;

public strictfp class Aura extends Effect {

	public Aura(Tower tower) {
		super(tower, 0.2f, 0.005f);
	}

	@Override
    protected final void update(float delta) {
		Tower tower = (Tower) getUnit();
		tower.addBonus(delta);
	}
}
