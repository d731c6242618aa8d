package com.valdarix.model.deck;

import com.valdarix.game.Card;
import com.valdarix.game.Flag;

/**
 * One entry of a foil deck: a card kind, a card of it to show, and how many foil copies the
 * player owns.
 */
public final class FoilEntry<T extends Card> {
    public final Flag<T> flag;
    public final T card;
    public int amount;

    public FoilEntry(Flag<T> flag) {
        this.flag = flag;
        this.card = flag.getCard();
    }
}
