/*
 * Writes a replay as a header followed by turns, each turn holding a tick, a player and one
 * command per action. copyTurnsUpTo can instead fill the output from another source's header and
 * turns. close writes a null turn after the real ones before it closes the stream.
 */
package com.valdarix.game.replay;

import com.valdarix.game.action.Action;
import com.valdarix.game.recording.ReplaySink;
import com.valdarix.game.replay.data.Command;
import com.valdarix.game.replay.data.ReplayHeader;
import com.valdarix.game.replay.data.Turn;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final strictfp class ReplayWriter implements ReplaySink, AutoCloseable {
    private final org.c.b.b.c output;
    /**
     * Reused for every turn this writer builds. Its commands array is reallocated only when the
     * action count changes, or after writeEmptyTurn has set it to null.
     */
    private final Turn turn = new Turn();

    public ReplayWriter(OutputStream outputStream, int replayVersion) {
        this.output = new org.c.b.b.c(new ReplaySerialization(replayVersion), outputStream);
        turn.commands = new Command[1];
    }

    @Override
    public final boolean isWritable() {
        return true;
    }

    @Override
    public final void writeHeader(ReplayHeader header) {
        output.b(header);
    }

    @Override
    public final void writeCommands(int tick, List<Action> actions, int player) {
        // A turn is written only if some action with components has an inactive one; otherwise
        // nothing is written for this tick. Example: actions with components {active} and
        // {inactive} produce a written turn with two commands. Every action becomes a command,
        // including actions with no components.
        var isEmptyTurn = true;
        for (var action : actions) {
            if (action.components.isEmpty()) {
                continue;
            }
            var inactiveComponentFound = false;
            for (var component : action.components) {
                if (!component.active) {
                    inactiveComponentFound = true;
                    break;
                }
            }
            if (inactiveComponentFound) {
                isEmptyTurn = false;
                break;
            }
        }
        if (!isEmptyTurn) {
            turn.tick = tick;
            turn.player = player;
            if (turn.commands == null || turn.commands.length != actions.size()) {
                turn.commands = new Command[actions.size()];
            }
            for (var i = 0; i < turn.commands.length; i++) {
                turn.commands[i] = Command.fromAction(actions.get(i));
            }
            writeTurn(turn);
        }
    }

    @Override
    public final void writeEmptyTurn(int tick, int player) {
        turn.tick = tick;
        turn.player = player;
        turn.commands = null;
        writeTurn(turn);
    }

    @Override
    public final void copyTurnsUpTo(ReplaySource source, int tick) {
        writeHeader(source.readHeader());
        // Reads and writes source turns until the first null turn or the first turn with a tick
        // above the limit. That later turn is taken from the source but not written. Example: with
        // limit 5 and turns at ticks 3, 5 and 7, ticks 3 and 5 are written.
        for (Turn turn; (turn = source.readTurn()) != null && turn.tick <= tick; ) {
            writeTurn(turn);
        }
    }

    private void writeTurn(Turn turn) {
        output.a(turn);
    }

    @Override
    public final void close() {
        try {
            // A null turn follows the real ones. An IOException here is rethrown unchecked,
            // whereas ReplayReader.close ignores it.
            writeTurn(null);
            output.a();
            output.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
