package com.valdarix.simulation;

import com.valdarix.simulation.units.Tier;

/**
 * Configuration of the running game.
 */
public final class Config {
    /** The card tier games are played with. */
    public static Tier tier = Tier.Gold;

    private Config() {
    }
}
