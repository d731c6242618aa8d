/*
 * Mirror of the back-in curve: shifting t by one makes it rise above 1 and then settle at exactly
 * 1 at t = 1.
 */
package com.valdarix.h.tween.easing;

public final class BackOut implements Easing {
	public static final BackOut instance = new BackOut(1.70158f);

	private final float overshoot;

	private BackOut(float overshoot) {
		this.overshoot = overshoot;
	}

	@Override
	public final float apply(float t) {
		t -= 1;
		return t * t * ((overshoot + 1) * t + overshoot) + 1;
	}
}
