package com.valdarix.simulation.systems;

import com.valdarix.game.SimState;

/**
 * The standard game mode: the game ends after its last wave.
 */
public class StandardSystem {
    public void update(SimState ctx, float dt) {
        ctx.waveGateway.update(ctx, dt, false);
    }
}
