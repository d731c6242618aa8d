/*
 * Receives a tween's eased progress each step; overshooting easings can give values outside 0 to
 * 1.
 */
package com.valdarix.h.tween.value;

public interface Target {
	void apply(float t);
}
