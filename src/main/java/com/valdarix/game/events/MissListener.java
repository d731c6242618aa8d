/*
 * A callback interface with one no-argument method for showing a miss.
 */
package com.valdarix.game.events;

public interface MissListener {
    void showMiss();
}
