package com.valdarix.tutorial2;

/**
 * Clears any hint and allows only speed control.
 */
public class PassiveStep extends DismissStep {

	@Override
	public boolean blocksSpeedControl() {
		return true;
	}

}
