package com.valdarix.simulation.gateways;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.Game2;
import com.valdarix.game.SimState;
import com.valdarix.game.model.creep.Creep;

/**
 * The players of a game: their positions, and the creeps that come for them.
 */
public final strictfp class PlayerGateway {
    /** Creates the positions of the players with ids 1 to count. */
    public void createPlayers(SimState ctx, int count) {
        for (int id = 1; id <= count; id++) {
            final Position player = new Position();
            player.number = id;
            player.playerId = id;
            ctx.players.add(player);
            ctx.units.addPlayer(player);
        }
    }

    /**
     * Sends one creep of the wave down the map's path against every player. A creep that reaches
     * the end of the path escapes the player.
     */
    public void spawnCreep(SimState ctx, Game2 wave) {
        for (Position player : ctx.players) {
            final Creep creep = Creep.spawn(wave, ctx.gameState.getMap().getPath());
            creep.finishListener = escaped -> {
                player.recordEscape();
                escaped.leave();
            };
            ctx.units.add(creep, player.playerId);
        }
    }
}
