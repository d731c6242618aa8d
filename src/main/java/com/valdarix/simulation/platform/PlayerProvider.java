package com.valdarix.simulation.platform;

public interface PlayerProvider {
    /** @return The local player's id, starting at 1. */
    int getPlayerId();

    int getPlayerCount();
}
