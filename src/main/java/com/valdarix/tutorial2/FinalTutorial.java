/*
 * Shows a closing congratulation hint when the click-driven step advances, and keeps input locked
 * from attach onward. While it is active, its overrides block speed control, early call, tower
 * placement, selling and skip, consume every slot event, and still allow selection.
 */
package com.valdarix.tutorial2;

import com.valdarix.board.Slot;

/**
 * The closing tutorial step congratulating the player.
 */
public final class FinalTutorial extends ClickAdvanceStep {

    @Override
    public final void attach(TutorialOverlay overlay) {
        super.attach(overlay);
        // Called after super.attach, so input is locked as soon as the step is attached.
        lockInput();
    }

    @Override
    protected final void onAdvance() {
        // The hint sits at the fixed point 400, 100 rather than on a widget anchor, so it follows
        // no actor on screen.
        getScreen().showHint(
                "Congratulations! You are prepared to face the evil creeps on your own.\n"
                        + highlight("Have fun with Valdarix TD :-)"),
                0.4f,
                new FixedPosition(400, 100),
                bubble -> {
                    bubble.setArrowRatio(0.8f);
                });
    }

    @Override
    public final boolean blocksSpeedControl() {
        return true;
    }

    @Override
    public final boolean blocksEarlyCall() {
        return true;
    }

    @Override
    public final boolean consumesEvent(Slot slot) {
        // Ignores the slot and returns true, so every slot event is consumed.
        return true;
    }

    /**
     * Selection, speed control and early call stay allowed while tower placement, selling and skip
     * are blocked.
     */
    @Override
    public final boolean allowsSelection() {
        return true;
    }

    @Override
    public final boolean blocksTowerPlacement() {
        return true;
    }

    @Override
    public final boolean blocksTowerSell() {
        return true;
    }

    @Override
    public final boolean blocksSkip() {
        return true;
    }
}
