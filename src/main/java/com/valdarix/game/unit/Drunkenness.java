/*
 * Three states declared in order, so ordinals run 0 to 2.
 */
package com.valdarix.game.unit;

public strictfp enum Drunkenness {
	Normal,
	Drunk,
	Hangover,
}
