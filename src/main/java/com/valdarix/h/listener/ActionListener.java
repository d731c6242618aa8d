package com.valdarix.h.listener;

/**
 * Takes no arguments, so any context must be held by the implementation.
 */
public interface ActionListener {
    /**
     * Performs the action
     */
    void perform();
}
