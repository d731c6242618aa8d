package com.valdarix.simulation.events;

public interface PauseListener {
    /**
     * @param index the player who paused or resumed
     */
    void onPauseChanged(int index, boolean pause);
}
