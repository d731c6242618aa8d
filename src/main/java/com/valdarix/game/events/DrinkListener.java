package com.valdarix.game.events;

import com.valdarix.game.Card;
import com.valdarix.game.unit.Tower;

/**
 * Told when a tower drank a potion card.
 */
public interface DrinkListener {
    void onDrink(Tower tower, Card card);
}
