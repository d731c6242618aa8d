package com.valdarix.game.replay.data;

public strictfp class ReplayHeader {
    /**
     * Read before compressed, which depends on it.
     */
    public int version;
    /**
     * Only supported on version >= 18.
     */
    public boolean compressed;
    public int width;
    public int height;
}
