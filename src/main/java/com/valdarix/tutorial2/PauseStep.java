/*
 * Between attach and detach, listens to the pending scene's wave countdown and count listeners,
 * and posts a PauseEvent to the current scene when either reports 1. Subclasses supply the hint
 * through onAdvance.
 */
package com.valdarix.tutorial2;

import com.valdarix.Services;
import com.valdarix.game.events.CountListener;
import com.valdarix.events.ValueListener;
import com.valdarix.game.state.PauseEvent;

public abstract class PauseStep
		extends ClickAdvanceStep
		implements CountListener,
		           ValueListener {

	@Override
	public void attach(TutorialOverlay screen) {
		super.attach(screen);

		Services.pendingScene.waveCountdown.add(this);
		Services.pendingScene.countListeners.add(this);
	}

	@Override
	public void detach() {
		Services.pendingScene.waveCountdown.remove(this);
		Services.pendingScene.countListeners.remove(this);

		super.detach();
	}

	@Override
	public void onValue(int value) {
		if (value == 1) {
			postPauseEvent();
		}
	}

	@Override
	public void onCount(int count) {
		if (count == 1) {
			postPauseEvent();
		}
	}

	/**
	 * Creates a new event per call and posts it to the current scene, not the pending one.
	 */
	private static void postPauseEvent() {
		PauseEvent pauseEvent = new PauseEvent();
		Services.currentScene.post(pauseEvent);
	}
}
