package com.valdarix.event.logic;

import com.valdarix.event.model.room.Position;

/**
 * Builds a player's room once the player has entered: it fills the room's card pool from the
 * cards the player brought.
 */
public class Spawner {
    public void apply(Position room) {
        room.pool.update(room);
    }

    /**
     * @return The builder that runs after this one; no mode of this game puts one on top, so null.
     */
    public Spawner getOverride() {
        return null;
    }
}
