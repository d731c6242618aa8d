package com.valdarix.game.group;

import com.valdarix.game.Card;
import com.valdarix.game.Flag;

/**
 * A run of identical flags from a trade result: the flag, how often it came, and a card of it to
 * show.
 */
public final class CardGroup {
    public final Flag type;
    public final Card card;
    public int amount = 1;

    public CardGroup(Flag type) {
        this.type = type;
        this.card = type.getCard();
    }
}
