package com.valdarix.events;

import com.valdarix.game.Flag;

/**
 * Watches the flags of a card collection. Collections call onFlag; implementors override the
 * spelling they use (onFlag or onFlagAdded), and screens that forward count changes override
 * onFlagAmountChanged.
 */
public interface FlagListener {
    /**
     * A flag entered the collection; isNew is true the first time it shows up.
     */
    default void onFlag(Flag flag, boolean isNew) {
        onFlagAdded(flag, isNew);
    }

    default void onFlagAdded(Flag flag, boolean isNew) {
    }

    /**
     * The number of cards of a flag changed to amount.
     */
    default void onFlagAmountChanged(Flag flag, int amount, boolean trade) {
    }
}
