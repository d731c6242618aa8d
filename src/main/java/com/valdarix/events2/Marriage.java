/*
 * Links two partner towers after a 20-second countdown. Once both slots are filled, it registers
 * for updates and shows each whole second as floating text on both towers. When the countdown
 * ends, it adds itself as a link provider to both towers, so each reports the other as linked, and
 * it stops listening. Setting either partner first unregisters and unlinks, then restarts the
 * countdown if both slots are set.
 */
package com.valdarix.events2;

import com.valdarix.h.listener.UpdateListener;
import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.events.LinkedTowersProvider;
import com.valdarix.game.model.query.TowerCollector;
import com.valdarix.game.unit.Tower;

public final strictfp class Marriage implements UpdateListener, LinkedTowersProvider {
	private final Game session;
	private final Tower[] partners;
	private float countdown;
	private int lastCount;

	public Marriage() {
		session = Profile.getInstance().game;
		partners = new Tower[2];
		countdown = 20f;
	}

	public final void setPartner(int index, Tower partner) {
		// Unregistering and unlinking first prevents duplicate registrations and undoes any
		// earlier completed marriage.
		session.updateListeners.remove(this);
		for (Tower currentPartner : partners) {
			if (currentPartner != null) {
				currentPartner.linkProviders.remove(this);
			}
		}
		partners[index] = partner;
		if (partners[0] != null && partners[1] != null) {
			session.updateListeners.add(this);
			countdown = 20f;
			// lastCount starts at 21, above ceil(20f)=20, so the first update announces "20".
			lastCount = 21;
		}
	}

	@Override
	public final void collectLinkedTowers(Tower target, TowerCollector visitor) {
		Tower partner = null;
		for (Tower candidate : partners) {
			// Returns the first partner that is not target: for target partners[0], this yields
			// partners[1].
			if (candidate != target) {
				partner = candidate;
				break;
			}
		}
		if (partner != null) {
			visitor.add(partner);
		}
	}

	@Override
	public final void onUpdate(float deltaTime) {
		countdown -= deltaTime;
		if (countdown <= 0) {
			partners[0].linkProviders.add(this);
			partners[1].linkProviders.add(this);
			if (session.floatingTexts.isEnabled()) {
				announce("Just married!");
			}
			// Removing itself here makes the linking and the "Just married!" text happen once.
			session.updateListeners.remove(this);
		} else {
			// Announces only when the ceiling drops. For example, countdown 19.97 gives 20 and
			// shows "20", and nothing more is shown until it reaches 19.
			if (session.floatingTexts.isEnabled() && StrictMath.ceil(countdown) < lastCount) {
				lastCount = (int)StrictMath.ceil(countdown);
				announce("" + lastCount);
			}
		}
	}

	private void announce(String text) {
		int color = 0xFF88AA;
		session.showColoredText(partners[0], text, color);
		session.showColoredText(partners[1], text, color);
	}
}
