/*
 * One recorded turn: a tick, a player and the commands issued, where a null array stands for an
 * empty turn.
 */
package com.valdarix.game.replay.data;

import com.valdarix.game.action.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public strictfp class Turn {
    public int tick;
    public int player;
    public Command[] commands;

    /**
     * Action indices start at 1, so three commands yield actions with indices 1, 2 and 3. A null
     * array returns an immutable empty list, so callers must not add to the result.
     */
    public final List<Action> toActions() {
        if (commands == null) {
            return Collections.emptyList();
        }
        final List<Action> actions = new ArrayList<>(commands.length);
        for (var index = 0; index < commands.length; index++) {
            actions.add(Command.toAction(commands[index], index + 1, tick, player));
        }
        return actions;
    }

    /**
     * ReplayReader treats false as a cut replay. A null entry or an incomplete command fails; an
     * empty turn passes.
     */
    public final boolean isValid() {
        if (commands == null) {
            return true;
        }
        for (var command : commands) {
            if (command == null) {
                return false;
            }
            if (!command.isComplete()) {
                return false;
            }
        }
        return true;
    }
}
