/*
 * Two static checks over the units in Profile. applyDecay negates every positive tower bonus and
 * raises decay effects by one. canFulfillProphecy requires challenge mode, a position holding the
 * RagNarRog prophecy, a ProphecyTower there, and four branch towers each holding the matching
 * branch. It then asks the tracker to fulfill the prophecy.
 */
package com.valdarix.events2;

import com.valdarix.game.GameMode;
import com.valdarix.game.GameSettings;
import com.valdarix.game.Profile;
import com.valdarix.game.model.effect.DecayEffect;
import com.valdarix.item.unique.ItemType;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.model.unit.DarknessBranchTower;
import com.valdarix.game.model.unit.LightBranchTower;
import com.valdarix.game.model.unit.MetropolisBranchTower;
import com.valdarix.game.model.unit.NatureBranchTower;
import com.valdarix.game.model.unit.ProphecyTower;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.registry.UnitRegistry;

public strictfp class ProphecyChecker {

	public static void applyDecay() {
		UnitRegistry units = Profile.getInstance().units;

		units.forEachTower(unit -> {
			if (unit.bonus > 0) {
				// Passes twice the bonus, negated: a bonus of 3 gives addBonus(-6).
				unit.addBonus(-2f * unit.bonus);
			}

			DecayEffect decay = unit.findAbility(DecayEffect.class);
			// Only towers that carry a DecayEffect are affected.
			if (decay != null) decay.increase(1);
		});
	}

	public static boolean canFulfillProphecy(GameSettings game) {
		if(game.mode != GameMode.Challenge) {
			return false;
		}
		ProphecyTracker prophecies = Profile.getInstance().prophecies;
		// This is the room of the first slot whose tower holds the prophecy; null ends the check.
		Position poi = prophecies.findFulfiller(ItemType.RagNarRogProphecy);
		if (poi == null) return false;

		UnitRegistry units = Profile.getInstance().units;
		int slot = poi.getId();
		ProphecyTower skadisPassage = units.getUnit(ProphecyTower.class, slot);
		if (skadisPassage == null) return false;

		// each branch tower of this position has to hold its branch
		if (!hasBranch(units, LightBranchTower.class, slot, ItemType.BranchOfYggdrasilLight)) return false;
		if (!hasBranch(units, MetropolisBranchTower.class, slot, ItemType.BranchOfYggdrasilMetropolis)) return false;
		if (!hasBranch(units, NatureBranchTower.class, slot, ItemType.BranchOfYggdrasilNature)) return false;
		if (!hasBranch(units, DarknessBranchTower.class, slot, ItemType.BranchOfYggdrasilDarkness)) return false;

		// This last step has side effects: on success, canFulfillAny shows texts and fires
		// prophecy events, so this check is not read-only.
		return prophecies.canFulfillAny(ItemType.RagNarRogProphecy);
	}

	/**
	 * Requires a tower of aClass at index that holds the given item. The last parameter receives
	 * all four branch types, not only the light one.
	 */
	private static boolean hasBranch(UnitRegistry units, Class<? extends Tower> aClass, int index, ItemType branchOfYggdrasilLight) {
		Tower tower = units.getUnit(aClass, index);
		if(tower == null) return false;
		if(!tower.hasItem(branchOfYggdrasilLight)) return false;
		return true;
	}
}
