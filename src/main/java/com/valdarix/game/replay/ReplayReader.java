package com.valdarix.game.replay;

import com.valdarix.game.replay.data.ReplayHeader;
import com.valdarix.game.replay.data.Turn;

import java.io.IOException;
import java.io.InputStream;

public final strictfp class ReplayReader implements ReplaySource, AutoCloseable {
    private final org.c.b.b.b input;
    private final boolean lenient;
    private boolean cut;

    public ReplayReader(InputStream inputStream, int replayVersion) {
        this(inputStream, replayVersion, false);
    }

    /**
     * In lenient mode, any exception while reading a turn ends reading with null. Otherwise only
     * org.c.b.b.a_2 does, and all others propagate.
     */
    public ReplayReader(InputStream inputStream, int replayVersion, boolean lenient) {
        this.input = new org.c.b.b.b(new ReplaySerialization(replayVersion), inputStream);
        this.lenient = lenient;
    }

    @Override
    public final ReplayHeader readHeader() {
        return input.b(ReplayHeader.class);
    }

    @Override
    public final Turn readTurn() {
        if (lenient) {
            try {
                return readTurnChecked();
            } catch (Exception e) {
                cut = true;
                return null;
            }
        } else {
            try {
                return readTurnChecked();
            } catch (org.c.b.b.a_2 e) {
                cut = true;
                return null;
            }
        }
    }

    /**
     * An invalid turn returns null just like the end of input, so callers stop there instead of
     * skipping it.
     */
    private Turn readTurnChecked() {
        final Turn turn = input.a(Turn.class);
        if (turn == null) {
            return null;
        }
        if (!turn.isValid()) {
            cut = true;
            return null;
        }
        return turn;
    }

    /**
     * @return True once reading stopped before the recording's end mark: its data ran out inside
     * a turn, or a turn could not be read, as when the app was closed without writing the last
     * turns properly.
     */
    @Override
    public final boolean isCut() {
        return cut;
    }

    @Override
    public final void close() {
        try {
            // A failed close is ignored, because the reader has nothing further to report.
            input.close();
        } catch (IOException e) {
            // Ignore
        }
    }
}
