package com.valdarix.ability;

import com.valdarix.game.model.Scaled;
import com.valdarix.game.model.Unit;

/**
 * A periodic ability whose interval is given by its owner.
 */
public abstract strictfp class ScaledEffect<U extends Unit & Scaled> extends PeriodicEffect<U> {

    @Override
    protected final float getInterval() {
        // The owner's scale is the interval. A scale of 2 triggers every 2 time units.
        return getOwner().getScale();
    }
}
