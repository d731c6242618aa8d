/*
 * Gives every tower a BoostAbility whose damage depends on the IrishPub count, then removes it
 * after 18 seconds of updates. Above level 10, it keeps listening for a 180-second lifetime that
 * getProgress reports. Otherwise, it unregisters as soon as the boost ends.
 */
package com.valdarix.events2;

import com.valdarix.h.listener.UpdateListener;
import com.valdarix.game.Game;
import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.model.unit.BoostAbility;
import com.valdarix.game.unit.IrishPub;
import com.valdarix.game.registry.UnitRegistry;

public final strictfp class TimedBoost implements UpdateListener {
	private final Game session;
	private final UnitRegistry units;
	private final int level;
	private float lifetime;
	private float effectTime;

	public TimedBoost() {
		SimState profile = Profile.getInstance();
		session = profile.game;
		units = profile.units;
		level = profile.version;
	}

	public final void start() {
		// Example: 3 IrishPub units give 1.2 damage to every tower.
		float damage = units.count(IrishPub.class) * 0.4f;
		units.forEachTower(unit -> unit.addAbility(new BoostAbility(damage)));
		effectTime = 18f;
		lifetime = 180f;
		// Registering starts the timers; onUpdate does nothing useful before start.
		session.updateListeners.add(this);
	}

	@Override
	public final void onUpdate(float deltaTime) {
		// Version-dependent: only above 10 does lifetime count down.
		if (level > 10) {
			lifetime -= deltaTime;
			if (effectTime > 0) {
				effectTime -= deltaTime;
				if (effectTime <= 0) {
					units.forEachTower(unit -> unit.removeAbility(BoostAbility.class));
					// Clamping to 0 keeps the removal from running again on later updates.
					effectTime = 0;
				}
			}

			if (lifetime <= 0) {
				session.updateListeners.remove(this);
			}
		} else {
			effectTime -= deltaTime;
			if (effectTime <= 0) {
				units.forEachTower(unit -> unit.removeAbility(BoostAbility.class));
				effectTime = 0;
				session.updateListeners.remove(this);
			}
		}
	}

	public final float getProgress() {
		// Example: 45 seconds left gives 0.75. At level 10 or below, lifetime stays at 180 after
		// start, so the result is 0.
		return (180f - lifetime) / 180f;
	}
}
