package com.valdarix.game.cards;

/**
 * Something that owns gold and reports gold changes (GoldListener). Every card is one, so a tower
 * is the entity of its own gold events.
 */
public interface Entity {
}
