package com.valdarix.h.tween.callback;

/**
 * Called on every update, after all targets have applied the same value.
 */
public interface UpdateListener {
	/**
	 * @param t the eased progress of the tween.
	 */
	void onUpdate(float t);
}
