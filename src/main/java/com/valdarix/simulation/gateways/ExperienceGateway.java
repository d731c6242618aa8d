package com.valdarix.simulation.gateways;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.SimState;

/**
 * Measures the experience the players gain in a game, from the first round to the end.
 */
public final strictfp class ExperienceGateway {
    /** When the first round starts. */
    public void start(SimState ctx) {
        for (Position player : ctx.players) {
            player.startExperience = player.experience;
        }
    }

    /** When the game is over, or when a replay of a game left before its end reached its last turn. */
    public void finish(SimState ctx) {
        for (Position player : ctx.players) {
            player.endExperience = player.experience;
        }
    }
}
