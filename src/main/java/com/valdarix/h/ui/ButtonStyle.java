/*
 * Hooks a button calls when a style is attached, when its state changes, when it is resized and
 * when its text changes.
 */
package com.valdarix.h.ui;

public interface ButtonStyle {
	void attach(Button button);

	void update(Button button);

	void sizeChanged(Button button);

	void textChanged(Button button);
}
