package com.valdarix.tutorial2;

/**
 * A tutorial pointing out the early call button before the fourth wave.
 */
public final class FourthWaveTutorial extends PauseStep {

    /**
     * This only shows the hint.
     */
    @Override
    protected final void onAdvance() {
        getScreen().showHint(
                "You are ready to defend the fourth wave.\n"
                        + highlight("You can use the early call button to skip the countdown."),
                0.8f,
                new FixedPosition(540, 100),
                bubble -> {
                    bubble.setArrowRatio(0.8f);
                });
    }

    /**
     * Speed control and early call always return true here, so the player may use both.
     */
    @Override
    public final boolean blocksSpeedControl() {
        return true;
    }

    @Override
    public final boolean blocksEarlyCall() {
        return true;
    }
}
