package com.valdarix.event.util;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.Flag;

/**
 * Names of players and cards in the notifications of a simulation.
 */
public class NameFormatter {
    public String format(Position room) {
        return room.name;
    }

    public String format(Flag<?> flag) {
        return flag.getCard().getName();
    }
}
