package com.valdarix.simulation.control;

import com.valdarix.j.state.Component;

/**
 * The command timer while a replay is watched: the recorded game cannot be changed, so only local
 * (active) commands such as texts get through.
 */
public final class ReplayTimer extends CommandTimer {
    @Override
    public void schedule(Component command) {
        if (command.active) super.schedule(command);
    }
}
