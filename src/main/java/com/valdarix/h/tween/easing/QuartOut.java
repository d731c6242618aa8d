/*
 * Computes 1 − (1 − t)⁴, a sharper fast start; 0.5 maps to 0.9375.
 */
package com.valdarix.h.tween.easing;

public final class QuartOut implements Easing {
	public static final QuartOut instance = new QuartOut();

	@Override
	public final float apply(float t) {
		t = t - 1;
		return -(t * t * t * t - 1);
	}
}
