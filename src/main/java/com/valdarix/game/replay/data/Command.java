/*
 * Holds one recorded action's component steps and converts between Action and this stored form.
 * fromAction keeps only the inactive components when any component is active. toAction rebuilds an
 * Action with the given tick, index and player.
 */
package com.valdarix.game.replay.data;

import com.valdarix.game.action.Action;
import com.valdarix.j.state.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public strictfp class Command {
    /**
     * Starts as an immutable empty list, and CommandSerializer puts one back when it reads null
     * steps.
     */
    public List<Component> steps = Collections.emptyList();

    public static Command fromAction(Action action) {
        final Command command = new Command();
        var activeComponentFound = false;
        for (var component : action.components) {
            if (component.active) {
                activeComponentFound = true;
                break;
            }
        }
        final List<Component> steps;
        if (!activeComponentFound) {
            // When no component is active, the action's own list is stored rather than a copy, so
            // later changes to that list also show in the command.
            steps = action.components;
        } else {
            // only the inactive components are kept
            steps = new ArrayList<>();
            for (var component : action.components) {
                if (!component.active) {
                    steps.add(component);
                }
            }
        }
        command.steps = steps;
        return command;
    }

    public static Action toAction(Command command, int index, int tick, int player) {
        final Action action = new Action();
        action.tick = tick;
        action.index = index;
        action.player = player;
        // The action shares the command's list; nothing is copied.
        action.components = command.steps;
        return action;
    }

    public final boolean isComplete() {
        // A command with no steps counts as complete.
        for (var step : steps) {
            if (!step.isValid()) {
                return false;
            }
        }
        return true;
    }
}
