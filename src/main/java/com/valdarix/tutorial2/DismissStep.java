/*
 * Clears any visible hint on attach and ignores later screen changes, so it shows nothing.
 */
package com.valdarix.tutorial2;

import com.valdarix.ui.screen.Screen;

public abstract class DismissStep extends TutorialBase {

	@Override
	public void attach(TutorialOverlay screen) {
		super.attach(screen);
		screen.clearHint();
	}

	@Override
	public void onPair(Screen oldScreen, Screen newScreen) {
	}

}
