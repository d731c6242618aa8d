package com.valdarix.simulation.control;

/**
 * Hands work from the simulation thread to the UI thread.
 */
public interface TaskPoster {
    void post(Runnable task);
}
