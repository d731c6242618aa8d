package com.valdarix.event.logic;

import com.valdarix.event.model.room.Position;

/**
 * Builds a player's room once the player has entered: it fills the room's card pool from the
 * cards the player brought. A special mode can put another builder on top as the override, which
 * then runs after this one.
 */
public class Spawner {
    private final Spawner override;

    public Spawner() {
        this(null);
    }

    public Spawner(Spawner override) {
        this.override = override;
    }

    public void apply(Position room) {
        room.pool.update(room);
    }

    /**
     * @return The builder that runs after this one, or null.
     */
    public Spawner getOverride() {
        return override;
    }
}
