/*
 * Identity easing: progress passes through unchanged, so the speed is constant.
 */
package com.valdarix.h.tween.easing;

public final class Linear implements Easing {
	public static final Linear instance = new Linear();

	@Override
	public final float apply(float t) {
		return t;
	}
}
