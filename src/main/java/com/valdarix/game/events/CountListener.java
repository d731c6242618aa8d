package com.valdarix.game.events;

/**
 * Told each second of the bonus round countdown.
 */
public interface CountListener {
    void onCount(int count);
}
