/*
 * A callback interface with one no-argument method for the start of a round.
 */
package com.valdarix.game.events;

public interface RoundStartListener {
    void onRoundStart();
}
