package com.valdarix.tutorial2;

/**
 * Clears any hint and blocks only speed control.
 */
public class PassiveStep extends DismissStep {

	@Override
	public boolean blocksSpeedControl() {
		return true;
	}

}
