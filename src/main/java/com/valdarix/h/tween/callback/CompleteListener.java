/*
 * Callback a tween runs once, when its elapsed time reaches the duration.
 */
package com.valdarix.h.tween.callback;

public interface CompleteListener {
	void onComplete();
}
