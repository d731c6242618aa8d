/*
 * Tower with fixed combat stats and metadata. Its constructor adds four abilities, the last chosen
 * by the profile version read at construction time.
 */
package com.valdarix.game.unit;

import com.valdarix.ability.BonusSlots;
import com.valdarix.ability.DrinkAbility;
import com.valdarix.ability.Ability;
import com.valdarix.game.Element;
import com.valdarix.game.Location;
import com.valdarix.game.Profile;
import com.valdarix.game.Rarity;
import com.valdarix.game.projectile.ThrowableType;
import com.valdarix.game.model.Gender;

public strictfp class IrishPub extends Tower {
	@Override
	protected final float getDamageMultiplier() {
		return 1.05f;
	}

	public IrishPub() {
		setCooldown( 2.8f );
		setRange( 2 );
		setElement( Element.Ber );
		setStrength( 0.64f );
		setDamageSpread( 0.4f );
		setGender( Gender.Unknown );
		setLocation( Location.Metropolis );
		// Abilities are added in this order, so BonusSlots is added first and the
		// profile-dependent ability last.
		addAbility( new BonusSlots() );
		// Throws beer, passing 6 as the drink ability's value.
		addAbility( new DrinkAbility( ThrowableType.Beer, 6f ) );
		// Gives nearby allied towers the AllyDamageBonus through its target tracking.
		addAbility( (Ability) new BeerOnTap() );

		// The third ability depends on the profile version
		if ( Profile.getInstance().version >= 11 ) {
			addAbility( new PubAbility() );
		} else {
			addAbility( new LegacyPubAbility() );
		}
	}

	@Override
	public final String getName() {
		return "Irish Pub";
	}

	@Override
	public final String getDescription() {
		return "Serves the best Guinness in town.";
	}

	@Override
	public final Rarity getRarity() {
		return Rarity.Uncommon;
	}

	@Override
	public final int getTier() {
		return 1;
	}

	@Override
	public final int getPriority() {
		return -2;
	}

	@Override
	public final String getVersion() {
		return "0.9";
	}

	@Override
	public final String getKey() {
		return "pub";
	}
}
