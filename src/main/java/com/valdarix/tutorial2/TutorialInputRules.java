/*
 * Input permissions a tutorial step answers; TutorialOverlay forwards each query to its current
 * step.
 */
package com.valdarix.tutorial2;

public interface TutorialInputRules {
	boolean blocksSpeedControl();
	boolean blocksEarlyCall();
	boolean blocksTowerPlacement();
	boolean allowsSelection();
	boolean blocksTowerSell();
	boolean blocksSkip();
	boolean blocksMenu();
	boolean blocksPause();
}
