/*
 * Shows the welcome hint pointing at the pause control each time the game screen appears, and
 * locks input once the pending scene's count reaches 5 or less.
 */
package com.valdarix.tutorial2;

import com.valdarix.Services;
import com.valdarix.game.events.CountListener;

/**
 * Shows the welcome and pause hint when the game screen appears, and allows speed control.
 */
public final class WelcomeStep extends ClickAdvanceStep implements CountListener {

	@Override
	public void attach(TutorialOverlay screen) {
		super.attach(screen);
		Services.pendingScene.countListeners.add(this);
	}

	@Override
	public void detach() {
		Services.pendingScene.countListeners.remove(this);
		super.detach();
	}

	@Override
	protected void onAdvance() {
		TutorialOverlay screen = getScreen();
		screen.showHint("" +
				"Welcome to the tutorial!\n" +
				"The creeps will arrive in thirty seconds, but we need a bit more time...\n" +
				highlight("Tap here to pause the game."), 0.7f, new FixedPosition(400.0f, 100.0f), null);
	}

	@Override
	public void onCount(int count) {
		// Runs on every count at or below 5, so lockInput is sent again on each such count.
		if (count <= 5) {
			lockInput();
		}
	}

	@Override
	public boolean blocksSpeedControl() {
		return true;
	}

}
