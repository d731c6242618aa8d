/*
 * Effect whose bonus goes into the owning tower's damage bonus; the constructor passes 0.1 and
 * 0.005 to Effect.
 */
package com.valdarix.game.unit;

import com.valdarix.ability.Effect;

public strictfp class AllyDamageBonus extends Effect {
	public AllyDamageBonus(Tower tower) {
		super( tower, 0.1f, 0.005f );
	}
	
	@Override
	protected final void applyBonus(float bonus) {
		((Tower)getOwner()).addDamageBonus( bonus );
	}
}
