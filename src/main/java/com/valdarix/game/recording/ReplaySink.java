package com.valdarix.game.recording;

import com.valdarix.game.action.Action;
import com.valdarix.game.replay.ReplaySource;
import com.valdarix.game.replay.data.ReplayHeader;

import java.util.List;

/**
 * Where a running game records its turns.
 */
public interface ReplaySink {
    boolean isWritable();

    void writeHeader(ReplayHeader header);

    /**
     * Records the actions of the player for the tick; a tick without recordable commands is left
     * out.
     */
    void writeCommands(int tick, List<Action> actions, int player);

    /** Records that the player sent nothing for the tick. */
    void writeEmptyTurn(int tick, int player);

    /** Copies the header and every turn up to and including the tick from the source. */
    void copyTurnsUpTo(ReplaySource source, int tick);

    /** Ends the recording. */
    void close();
}
