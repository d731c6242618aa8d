package com.valdarix.game.events;

import com.valdarix.game.Flag;

/**
 * Watches the card counts of a collection. Collections call onCardChanged; implementors override
 * the spelling they use (onCardChanged, onCardUpdated or onRemoved).
 */
public interface CardListener {
    default void onCardChanged(Flag flag, int count, boolean marked) {
        onCardUpdated(flag, count, marked);
    }

    default void onCardUpdated(Flag flag, int count, boolean marked) {
        onRemoved(flag, count, marked);
    }

    default void onRemoved(Flag flag, int count, boolean marked) {
    }
}
