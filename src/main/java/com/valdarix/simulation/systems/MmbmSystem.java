package com.valdarix.simulation.systems;

import com.valdarix.game.SimState;

/**
 * The game mode of played games: after the last wave the players survive until the end of time.
 */
public final class MmbmSystem extends StandardSystem {
    @Override
    public void update(SimState ctx, float dt) {
        ctx.waveGateway.update(ctx, dt, true);
    }
}
