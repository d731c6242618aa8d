package com.valdarix.core;

import com.valdarix.Services;

/**
 * Static access to the frame times of the running game session.
 */
public final class CurrentScene {
    private CurrentScene() {
    }

    /**
     * @return the frame time, sped up by the replay speed
     */
    public static float getDelta() {
        return Services.currentScene.getDeltaTime();
    }

    /**
     * @return the frame time on the game clock, which also applies the replay's time scale
     */
    public static float getGameDelta() {
        return Services.currentScene.getScaledDeltaTime();
    }
}
