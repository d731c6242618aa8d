package com.valdarix.simulation.control;

import com.valdarix.game.action.Action;
import com.valdarix.game.recording.ReplaySink;
import com.valdarix.game.replay.ReplaySource;
import com.valdarix.game.replay.data.ReplayHeader;

import java.util.List;

/**
 * The recorder while a replay is watched: the replay is recorded already, so nothing is written.
 */
public final class PlaybackRecorder implements ReplaySink {
    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public void writeHeader(ReplayHeader header) {
        // Nothing to write while playing back.
    }

    @Override
    public void writeCommands(int tick, List<Action> actions, int player) {
        // Nothing to write while playing back.
    }

    @Override
    public void writeEmptyTurn(int tick, int player) {
        // Nothing to write while playing back.
    }

    @Override
    public void copyTurnsUpTo(ReplaySource source, int tick) {
        // Nothing to write while playing back.
    }

    @Override
    public void close() {
        // Nothing was opened.
    }
}
