package com.valdarix.simulation.util;

import com.valdarix.game.Kind;
import com.valdarix.game.collection.CardCollection;

/**
 * The cards of one kind a player holds in a running game.
 */
public class EntityList<T> extends CardCollection<T> {
    public EntityList(Kind category) {
        super(category);
    }
}
