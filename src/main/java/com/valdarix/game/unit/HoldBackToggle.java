/*
 * Slot set that blocks triggering while holding back; the flag starts false, so triggers pass to
 * BonusSlots until toggle is first called.
 */
package com.valdarix.game.unit;

import com.valdarix.ability.BonusSlots;

public final strictfp class HoldBackToggle extends BonusSlots {

    private boolean holdingBack;

    @Override
    protected final boolean trigger() {
        // no attacks while holding back
        if (holdingBack) {
            return false;
        }
        return super.trigger();
    }

    public final void toggle() {
        holdingBack = !holdingBack;
    }

    public final boolean getHoldingBack() {
        return holdingBack;
    }
}
