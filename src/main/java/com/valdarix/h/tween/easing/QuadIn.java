/*
 * Squares the progress, so it starts slowly and speeds up; 0.5 maps to 0.25.
 */
package com.valdarix.h.tween.easing;

public final class QuadIn implements Easing {
	public static final QuadIn instance = new QuadIn();

	@Override
	public final float apply(float t) {
		return t * t;
	}
}
