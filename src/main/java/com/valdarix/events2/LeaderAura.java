/*
 * Tracks leader towers and registered follower towers, sums their worth, and gives the
 * highest-level leader damage and range bonuses proportional to that sum. Adding or removing any
 * tower and every value change reported by a listened tower call recalculate. Before each new
 * bonus is applied, the previous leader's bonus is stripped, so bonuses do not stack across
 * recalculations.
 */
package com.valdarix.events2;

import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.events.AttackListener;
import com.valdarix.events.UnitAddedListener;
import com.valdarix.events.UnitListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.unit.LeaderTower;
import com.valdarix.game.unit.Tower;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final strictfp class LeaderAura implements AttackListener, UnitAddedListener, UnitListener {
	private final AuraEffects auras;
	private final List<LeaderTower> leaders;
	private final Set<Tower> followers;

	/**
	 * Taken from profile.version; at 21 or above, addFollower refuses leader towers.
	 */
	private final int level;
	private LeaderTower leader;
	private int totalValue;
	/**
	 * bonusDamage and bonusRange hold exactly what was added to the current leader, so removeBonus
	 * can subtract the same amounts.
	 */
	private float bonusDamage;
	private float bonusRange;

	public LeaderAura() {
		SimState profile = Profile.getInstance();
		level = profile.version;
		auras = profile.auras;
		leaders = new ArrayList<>();
		followers = new HashSet<>();
	}

	@Override
	public final void onUnitAdded(Unit unit) {
		if(unit instanceof LeaderTower) {
			LeaderTower leader = (LeaderTower) unit;
			leaders.add(leader);
			// Subscribing as a value listener makes worth changes of this leader reach
			// onValueChanged.
			leader.valueListeners.add(this);
			recalculate();
		}
	}

	@Override
	public final void onUnit(Unit unit) {
		if (unit instanceof LeaderTower) {
			LeaderTower leader = (LeaderTower) unit;
			leaders.remove(leader);
			leader.valueListeners.remove(this);
			recalculate();
		}
	}

	public final void addFollower(Tower follower) {
		if (level >= 21 && follower instanceof LeaderTower) return;
		followers.add(follower);
		follower.valueListeners.add(this);
		recalculate();
	}

	public final void removeFollower(Tower follower) {
		followers.remove(follower);
		follower.valueListeners.remove(this);
		recalculate();
	}

	@Override
	public final void onValueChanged(Unit target, int oldPrice, int newPrice) {
		recalculate();
	}

	/**
	 * Example: leaders worth 100 and 200 plus a follower worth 300 give a total of 600. The chosen
	 * leader then gets 3 damage and 12 range.
	 */
	private void recalculate() {
		totalValue = 0;
		for (LeaderTower leader : leaders) {
			totalValue += leader.getWorth();
		}
		for (Tower follower : followers) {
			totalValue += follower.getWorth();
		}
		setLeader(findLeader());
	}

	private LeaderTower findLeader() {
		LeaderTower leader = null;
		for (LeaderTower candidate : leaders) {
			// The strict comparison keeps the earliest leader in the list when levels tie. With an
			// empty list, the result is null and no bonus is applied.
			if (leader == null || candidate.getLevel() > leader.getLevel()) {
				leader = candidate;
			}
		}
		return leader;
	}

	private void setLeader(LeaderTower leader) {
		// The old bonus must be removed before reassignment, because removeBonus subtracts from
		// this.leader.
		if (this.leader != null) {
			removeBonus();
		}
		this.leader = leader;
		if (this.leader != null) {
			applyBonus();
		}
	}

	private void applyBonus() {
		bonusDamage = totalValue * 0.005f;
		bonusRange = totalValue * 0.02f;
		leader.addDamageBonus(bonusDamage);
		leader.addRangeBonus(bonusRange);
	}

	private void removeBonus() {
		leader.addDamageBonus(-bonusDamage);
		leader.addRangeBonus(-bonusRange);
		bonusDamage = 0;
		bonusRange = 0;
	}

	/**
	 * Applies auras at factor 1f to every tracked leader other than caller, compared by identity.
	 */
	public final void buffOthers(LeaderTower caller, int payload) {
		for (LeaderTower leader : leaders) {
			if (leader != caller) {
				auras.apply(leader, 1f);
			}
		}
	}

	public final boolean isLeader(LeaderTower unit) {
		return leader == unit;
	}
}
