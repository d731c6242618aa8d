package com.valdarix.common;

import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;

import java.util.UUID;

/**
 * Where submitted replays are kept.
 */
public final class ReplayFiles {
    private ReplayFiles() {
    }

    /** data/replays/<game id>-<player id>.mbg in the data store. */
    public static FileHandle getReplayFile(UUID gameId, long playerId) {
        return Services.dataStore.resolve("data/replays/" + gameId + "-" + playerId + ".mbg");
    }
}
