/*
 * Computes 1 − (1 − t)², a fast start and slow finish; 0.5 maps to 0.75.
 */
package com.valdarix.h.tween.easing;

public final class QuadOut implements Easing {
	public static final QuadOut instance = new QuadOut();

	@Override
	public final float apply(float t) {
		return -t * (t - 2);
	}
}
