/*
 * A callback interface with one no-argument method for game initialization.
 */
package com.valdarix.game.events;

public interface GameInitializedListener {
    void onGameInitialized();
}
