/*
 * Four parabolas that share the 7.5625 factor, which is 2.75², so each one reaches 1 at its edges:
 * at t = 1/2.75, 2/2.75 and 2.5/2.75, and at t = 1.
 */
package com.valdarix.h.tween.easing;

public final class BounceOut implements Easing {
	public static final BounceOut instance = new BounceOut();

	@Override
	public final float apply(float t) {
		if (t < (1 / 2.75f)) {
			return 7.5625f * t * t;
		} else if (t < (2 / 2.75f)) {
			t -= (1.5f / 2.75f);
			return 7.5625f * t * t + 0.75f;
		} else if (t < (2.5f / 2.75f)) {
			t -= (2.25f / 2.75f);
			return 7.5625f * t * t + 0.9375f;
		} else {
			t -= (2.625f / 2.75f);
			return 7.5625f * t * t + 0.984375f;
		}
	}
}
