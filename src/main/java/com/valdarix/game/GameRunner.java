package com.valdarix.game;

import com.valdarix.game.errors.ServerException;
import com.valdarix.game.errors.UnsupportedVersionException;
import com.valdarix.game.replay.ReplaySource;
import com.valdarix.game.replay.data.ReplayHeader;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.simulation.control.PlaybackRecorder;
import com.valdarix.simulation.control.TurnCounter;
import com.valdarix.simulation.platform.PlayerProvider;

import java.util.function.Consumer;

/**
 * Runs a recorded game again without a screen, as fast as possible, to check it.
 */
public final class GameRunner {
    /** The version new games are played with. */
    private static final int currentVersion = 30;
    private static final int oldestVersion = 10;
    private static final int newestVersion = 31;

    private long turnCount;

    /**
     * Replays a whole recording.
     *
     * @param version the version the recording was read with
     * @param onStart called with the new state before the first turn
     * @param onEnd called with the state after the last turn
     * @param versionOverride Integer.MAX_VALUE for the current rules, else the status of a
     *                        ServerException (300 plus the version) or a version
     * @param requireEnd whether the recording must reach the end of the game
     * @return the runner, which knows how many turns were run
     * @throws ServerException with status 300 plus the recording's version when the recording
     *                         needs other than the current rules
     */
    public static GameRunner run(int version, ReplaySource source, Consumer<SimState> onStart, Consumer<SimState> onEnd, int versionOverride, boolean requireEnd) {
        final ReplayHeader header = source.readHeader();
        if (header.version < oldestVersion || header.version > newestVersion || header.version != version) {
            throw new UnsupportedVersionException(header.version);
        }
        final int simVersion;
        if (versionOverride == Integer.MAX_VALUE) {
            if (header.version != currentVersion) {
                throw new ServerException(300 + header.version, "Recorded with version " + header.version);
            }
            simVersion = currentVersion;
        } else {
            simVersion = versionOverride >= 300 ? versionOverride - 300 : versionOverride;
        }

        final SimState previous = Profile.current();
        final SimState ctx = LadderHelper.createSimState(simVersion, header.compressed, true);
        Profile.activate(ctx);
        try {
            ctx.playerProvider = new PlayerProvider() {
                @Override
                public int getPlayerId() {
                    return header.width;
                }

                @Override
                public int getPlayerCount() {
                    return header.height;
                }
            };
            ctx.recorder = new PlaybackRecorder();
            ctx.turnCounter = new TurnCounter(header.height);
            ctx.game.floatingTexts.setEnabled(false);
            onStart.accept(ctx);
            ctx.coreSystem.replay(ctx, source, Integer.MAX_VALUE, requireEnd);
            // A game submitted before its end is measured up to its last turn.
            if (!ctx.gameState.getContext().ended) ctx.experienceGateway.finish(ctx);
            onEnd.accept(ctx);
            final GameRunner runner = new GameRunner();
            runner.turnCount = ctx.turnCounter.getTurn();
            return runner;
        } finally {
            Profile.activate(previous);
        }
    }

    public long getTurnCount() {
        return turnCount;
    }
}
