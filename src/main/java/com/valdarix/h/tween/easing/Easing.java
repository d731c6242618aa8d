package com.valdarix.h.tween.easing;

/**
 * Maps linear progress to a curve. Every curve shown here returns 0 at 0 and 1 at 1.
 */
public interface Easing {
	/**
	 * Applies the easing curve to the given progress.
	 *
	 * @param progress the progress which is a value between 0 and 1.
	 * @return the new progress.
	 */
	float apply(float progress);
}
