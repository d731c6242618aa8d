/*
 * Creep aura that subtracts 0.5 from a creep's speed when attached and adds the same 0.5 back when
 * detached, so one attach followed by one detach leaves speed unchanged.
 */
package com.valdarix.game.unit;

import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.creep.aura.CreepAura;

public class SlowAura extends CreepAura {
	@Override
	protected final strictfp void onApply(Creep target) {
		super.onApply(target);
		target.modifySpeed(-0.5f);
	}

	@Override
	protected final strictfp void onRemove(Creep target) {
		// Restores the speed before calling super, the reverse of onApply's order.
		target.modifySpeed(0.5f);
		super.onRemove(target);
	}

	@Override
	protected final void detachFrom(Unit target) {
		onRemove((Creep)target);
	}

	@Override
	protected final void attachTo(Unit target) {
		onApply((Creep)target);
	}
}
