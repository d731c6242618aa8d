/*
 * Eases in through the first half and out through the second.
 */
package com.valdarix.h.tween.easing;

public final class QuadInOut implements Easing {
	public static final QuadInOut instance = new QuadInOut();

	@Override
	public final float apply(float t) {
		// After doubling, t < 1 is the first half; 0.5 maps to 0.5 and 1 maps to 1.
		t *= 2;
		if (t < 1) return 0.5f * t * t;
		--t;
		return -0.5f * (t * (t - 2) - 1);
	}
}
