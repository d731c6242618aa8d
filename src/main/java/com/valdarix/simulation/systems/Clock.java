package com.valdarix.simulation.systems;

/**
 * The wave counter: the current wave out of the total.
 */
public final class Clock {
    private volatile int current;
    private volatile int total;

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public void set(int current, int total) {
        this.total = total;
        this.current = current;
    }
}
