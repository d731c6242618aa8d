package com.valdarix.map.grid;

import com.valdarix.game.unit.Tower;

/**
 * Constants are in declaration order. Inserting or reordering one changes ordinal() and values()
 * for every constant after it.
 */
public strictfp enum TowerModifier {
	IncreasedRange,
	DecreasedRange,
	DamageAgainstAir;

	/**
	 * Gives a tower built on the tile its bonus or malus: one tile of range more or less, or 20%
	 * more damage against flying creeps.
	 */
	public void applyTo(Tower tower) {
		switch (this) {
			case IncreasedRange: tower.addRangeBonus(1); break;
			case DecreasedRange: tower.addRangeBonus(-1); break;
			case DamageAgainstAir: tower.addAirDamageBonus(0.2f); break;
		}
	}
}
