/*
 * Stackable targeted effect that attaches a BurnEffect, owned by this effect's owner, to each
 * creep added as a target. When a creep leaves, only the BurnEffect tied to this owner is removed.
 */
package com.valdarix.game.unit;

import com.valdarix.ability.TargetedEffect;
import com.valdarix.game.model.Unit;
import com.valdarix.game.Kind;
import com.valdarix.game.model.creep.Creep;

public final class RingOfFire extends TargetedEffect {
	public RingOfFire() {
		// Unlike BeerOnTap, no third argument is passed here.
		super( Kind.Tower, Creep.class );
	}

	@Override
	public final strictfp boolean isStackable() {
		return true;
	}

	@Override
	public final strictfp String getDescription() {
		return "Ring of Fire";
	}

	@Override
	public final strictfp String getShortName() {
		return "While Phoenix is alive, all creeps in range burn.";
	}

	@Override
	public final strictfp String getTooltip() {
		return "phoenix_burn";
	}

	@Override
	protected final void onTargetRemoved(Unit target) {
		((Creep) target).removeAbilityFor( BurnEffect.class, getOwner() );
	}

	@Override
	protected final void onTargetAdded(Unit target) {
		((Creep) target).addAbility( new BurnEffect( (Tower) getOwner() ) );
	}
}
