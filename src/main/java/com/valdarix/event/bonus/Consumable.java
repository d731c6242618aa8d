package com.valdarix.event.bonus;

/**
 * A bonus item that is used up at the end of a turn and gives the player energy.
 */
public interface Consumable {
    /** The energy the item gives; read before consume(). */
    float energyValue();

    /** Uses the item up. */
    void consume();
}
