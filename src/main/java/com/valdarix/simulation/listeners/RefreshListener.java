package com.valdarix.simulation.listeners;

/**
 * Told when shown game values changed.
 */
public interface RefreshListener {
    void onRefresh();
}
