package com.valdarix.simulation.control;

import com.valdarix.game.action.Action;
import com.valdarix.j.state.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the commands the UI schedules; the simulation takes them at its next tick.
 */
public class CommandTimer {
    private final List<Component> scheduled = new ArrayList<>();

    /** May be called from any thread. */
    public void schedule(Component command) {
        synchronized (scheduled) {
            scheduled.add(command);
        }
    }

    /**
     * @return The commands scheduled since the last call as one action of the player, or no action
     */
    public List<Action> collect(int tick, int player) {
        final Action action = new Action();
        synchronized (scheduled) {
            if (scheduled.isEmpty()) return Collections.emptyList();
            action.components.addAll(scheduled);
            scheduled.clear();
        }
        action.tick = tick;
        action.index = 1;
        action.player = player;
        return Collections.singletonList(action);
    }
}
