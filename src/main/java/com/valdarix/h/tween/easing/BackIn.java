/*
 * Back-in curve t²((s+1)t − s), where s is the overshoot constant: it dips below 0 early on and
 * reaches exactly 1 at t = 1.
 */
package com.valdarix.h.tween.easing;

public final class BackIn implements Easing {
	public static final BackIn instance = new BackIn(1.70158f);

	private final float overshoot;

	private BackIn(float overshoot) {
		this.overshoot = overshoot;
	}

	@Override
	public final float apply(float t) {
		return t * t * ((overshoot + 1) * t - overshoot);
	}
}
