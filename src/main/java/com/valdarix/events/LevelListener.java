/*
 * A callback with one method that receives an int level.
 */
package com.valdarix.events;

public interface LevelListener {
    void onLevel(int level);
}
