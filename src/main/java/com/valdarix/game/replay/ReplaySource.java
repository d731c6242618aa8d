package com.valdarix.game.replay;

import com.valdarix.game.replay.data.ReplayHeader;
import com.valdarix.game.replay.data.Turn;

public interface ReplaySource {
    ReplayHeader readHeader();
    /**
     * ReplayReader returns null both at the end and for an invalid turn.
     */
    Turn readTurn();

    /** @return True if reading stopped before the recording's end because turns were lost. */
    default boolean isCut() {
        return false;
    }
}
