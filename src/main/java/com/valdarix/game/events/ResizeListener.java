/*
 * A callback interface whose one method receives the new width and height.
 */
package com.valdarix.game.events;

public interface ResizeListener {
    void resize(int width, int height);
}
