package com.valdarix.game.replay;

/**
 * A recorded game breaks off: the turns after the last valid one are missing or out of order.
 */
public final class LostFramesException extends RuntimeException {
    private final int lastValidTurn;

    public LostFramesException(int lastValidTurn) {
        super("Frames lost after turn " + lastValidTurn);
        this.lastValidTurn = lastValidTurn;
    }

    public int getLastValidTurn() {
        return lastValidTurn;
    }
}
