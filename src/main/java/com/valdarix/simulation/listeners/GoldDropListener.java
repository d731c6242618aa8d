package com.valdarix.simulation.listeners;

public interface GoldDropListener {
    /**
     * @param change the gold gained, negative when spent
     * @param gold the gold held afterwards
     */
    void onGoldDrop(long change, long gold);
}
