package com.valdarix.event.logic;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.level.ExperienceTable;

/**
 * Derived values of a player's setup.
 */
public final class Timing {
    private static final ExperienceTable levels = new ExperienceTable();

    private Timing() {
    }

    /**
     * @return The wizard level that the room's experience (its seed) has reached.
     */
    public static int wizardLevelOf(Position room) {
        return levels.levelForExperience(room.seed);
    }
}
