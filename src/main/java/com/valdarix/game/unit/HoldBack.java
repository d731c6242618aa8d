/*
 * Progress effect that wraps a HoldBackToggle shared with its creator: advancing it flips that
 * toggle, and the toggle's own progress drives the displayed ratio.
 */
package com.valdarix.game.unit;

import com.valdarix.ability.ProgressEffect;

public strictfp class HoldBack extends ProgressEffect {

    private final HoldBackToggle toggle;

    public HoldBack(HoldBackToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public final float getProgress() {
        return 1.0f;
    }

    @Override
    public final float getRatio() {
        return toggle.getProgress();
    }

    @Override
    public final void advance() {
        toggle.toggle();
    }

    public final boolean isHoldingBack() {
        return toggle.getHoldingBack();
    }

    @Override
    public final boolean isStackable() {
        return true;
    }

    @Override
    public final String getShortName() {
        return "Holding Back";
    }

    @Override
    public final String getDescription() {
        return "Stop attacking until reactivated.";
    }

    public final String getIcon() {
        return "0006_handarmor_512";
    }

}
