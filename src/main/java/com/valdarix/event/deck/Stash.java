package com.valdarix.event.deck;

import com.valdarix.game.Kind;
import com.valdarix.game.collection.CardCollection;

/**
 * A pool kept apart from the player's bag: rare trade-ups of its cards draw from the player's
 * reserve instead of the bag.
 */
public strictfp class Stash<T> extends CardCollection<T> {
    public Stash(Kind category) {
        super(category);
    }
}
