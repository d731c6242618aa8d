/*
 * A callback interface with one no-argument method for a game that finished loading.
 */
package com.valdarix.game.events;

public interface GameLoadedListener {
    void onGameLoaded();
}
