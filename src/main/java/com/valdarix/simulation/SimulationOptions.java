package com.valdarix.simulation;

/**
 * Options a simulation is created with.
 */
public final class SimulationOptions {
    /** Whether the game goes on after the last wave until the end of time. */
    public final boolean mmbm;

    public SimulationOptions(boolean mmbm) {
        this.mmbm = mmbm;
    }
}
