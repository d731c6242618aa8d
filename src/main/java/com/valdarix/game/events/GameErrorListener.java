/*
 * A callback interface whose one method receives a game error as a Throwable.
 */
package com.valdarix.game.events;

public interface GameErrorListener {
    void onGameError(Throwable error);
}
