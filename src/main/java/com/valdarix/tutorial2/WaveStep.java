package com.valdarix.tutorial2;

/**
 * Shown once the player is ready. It points at the early call button and allows speed control and
 * early call.
 */
public final class WaveStep extends PauseStep {

	@Override
	protected void onAdvance() {
		getScreen().showHint("" +
				"You are ready to defend the first wave.\n" +
				highlight("You can use the early call button to skip the countdown."), 0.8f, new FixedPosition(540.0f, 100.0f), label -> {
			label.setArrowRatio(0.8f);
		});
	}

	@Override
	public boolean blocksSpeedControl() {
		return true;
	}

	@Override
	public boolean blocksEarlyCall() {
		return true;
	}
}
