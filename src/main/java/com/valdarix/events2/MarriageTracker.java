/*
 * Creates one Marriage per player on construction and routes partner assignment to the Marriage of
 * a 1-based position.
 */
package com.valdarix.events2;

import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.unit.Tower;

/**
 * Holds one marriage for each position.
 */
public final strictfp class MarriageTracker {
	private final Marriage[] states;

	public MarriageTracker() {
		SimState profile = Profile.getInstance();
		states = new Marriage[profile.players.size()];
		for (int i = 0; i < states.length; i++) {
			states[i] = new Marriage();
		}
	}

	public final void assignPartner(final int position, final int partnerSlot, Tower partner) {
		// Position 1 maps to states[0]; position 0 or above the player count throws
		// ArrayIndexOutOfBoundsException.
		states[position - 1].setPartner(partnerSlot, partner);
	}
}
