package com.valdarix.map.grid;

/**
 * Constants are in declaration order. Inserting or reordering one changes ordinal() and values()
 * for every constant after it.
 */
public strictfp enum TowerModifier {
	IncreasedRange,
	DecreasedRange,
	DamageAgainstAir
}
