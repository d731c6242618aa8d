package com.valdarix.simulation.gateways;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.QueuedWave;
import com.valdarix.game.SimState;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.map.Path;

import java.util.List;

/**
 * The players of a game: their positions, and the creeps that come for them.
 */
public final strictfp class PlayerGateway {
    private Path path;

    /** Creates the positions of the players with ids 1 to count. */
    public void createPlayers(SimState ctx, int count) {
        for (int id = 1; id <= count; id++) {
            final Position player = new Position();
            player.number = id;
            player.playerId = id;
            player.rank = id;
            ctx.players.add(player);
            ctx.units.addPlayer(player);
        }
    }

    /**
     * Sends one creep of the wave down the map's path against every player. A creep that reaches
     * the end of the path escapes the player.
     *
     * @param spawned receives the new creeps
     */
    public void spawnCreep(SimState ctx, QueuedWave wave, List<Creep> spawned) {
        for (Position player : ctx.players) {
            final Creep creep = Creep.spawn(wave, getPath(ctx));
            creep.finishListener = escaped -> {
                player.recordEscape();
                escaped.leave();
            };
            ctx.units.add(creep, player.playerId);
            spawned.add(creep);
        }
    }

    /**
     * The map's path in board cells, where the units live: a tile in column c of row r is the cell
     * (c + r, r), as the board lays its tiles out.
     */
    private Path getPath(SimState ctx) {
        if (path == null) {
            final Path tiles = ctx.gameState.getMap().getPath();
            final float[] xy = new float[2 * tiles.size()];
            for (int i = 0; i < tiles.size(); i++) {
                xy[2 * i] = tiles.getX(i) + tiles.getY(i);
                xy[2 * i + 1] = tiles.getY(i);
            }
            path = new Path(xy);
        }
        return path;
    }
}
