package com.valdarix.event.deck;

import com.valdarix.game.Kind;
import com.valdarix.game.collection.CardCollection;

/**
 * A bag that trades up every two cards, whatever the player's dust capacity.
 */
public strictfp class Unlimited<T> extends CardCollection<T> {
    public Unlimited(Kind category) {
        super(category);
    }
}
