/*
 * Stackable targeted effect that, for each target added, attaches a new AllyDamageBonus owned by
 * this effect's owner. When that target is removed, it takes back only the bonus tied to this
 * owner.
 */
package com.valdarix.game.unit;

import com.valdarix.ability.TargetedEffect;
import com.valdarix.game.model.Unit;
import com.valdarix.game.Kind;
import com.valdarix.game.Profile;

public final class BeerOnTap extends TargetedEffect {
	public BeerOnTap() {
		// The last argument depends on the profile version
		super( Kind.Tower, Tower.class, (Profile.getInstance().version >= 21 ? 0f : 2f) );
	}

	@Override
	public final strictfp boolean isStackable() {
		return true;
	}

	@Override
	public final strictfp String getDescription() {
		return "Beer on Tap";
	}

	@Override
	public final strictfp String getShortName() {
		return "The damage of allies in range is increased by 10%.";
	}

	@Override
	public final strictfp String getTooltip() {
		return "carapace_512";
	}
	
	@Override
	public final strictfp String getDetails() {
		return "+0.5% damage per level.";
	}

	@Override
	protected final void onTargetRemoved(Unit target) {
		((Tower)target).removeAbilityFor( AllyDamageBonus.class, getOwner() );
	}

	@Override
	protected final void onTargetAdded(Unit target) {
		((Tower)target).addAbility( new AllyDamageBonus( (Tower)getOwner() ) );
	}
}
