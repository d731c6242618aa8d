package com.valdarix.simulation.systems;

import com.valdarix.game.SimState;
import com.valdarix.game.model.Unit;
import com.valdarix.h.listener.UpdateListener;

/**
 * Moves the world by one step: every unit, the game's timers and the projectiles.
 */
public final strictfp class SecondarySystem {
    public void update(SimState ctx, float dt) {
        ctx.units.forEach(Unit.class, unit -> {
            for (UpdateListener listener : unit.attributes) listener.onUpdate(dt);
        });
        for (UpdateListener listener : ctx.game.updateListeners) listener.onUpdate(dt);
        for (UpdateListener listener : ctx.game.timedEvents) listener.onUpdate(dt);
        ctx.projectileManager.update(dt);
    }
}
