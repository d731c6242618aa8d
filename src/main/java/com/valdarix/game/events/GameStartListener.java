/*
 * A callback interface whose one method receives a count of seconds as a game starts.
 */
package com.valdarix.game.events;

public interface GameStartListener {
    void onGameStarting(int seconds);
}
