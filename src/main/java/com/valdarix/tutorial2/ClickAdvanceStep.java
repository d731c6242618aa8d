/*
 * Runs onAdvance whenever the newly shown screen is a GameScreen, and clears the hint when any
 * other screen appears.
 */
package com.valdarix.tutorial2;

import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.GameScreen;

public abstract class ClickAdvanceStep extends TutorialBase {

	@Override
	public void onPair(Screen oldScreen, Screen newScreen) {
		if (newScreen instanceof GameScreen) {
			onAdvance();
		} else {
			getScreen().clearHint();
		}
	}

	protected abstract void onAdvance();
}
