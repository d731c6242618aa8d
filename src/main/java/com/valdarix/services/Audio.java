package com.valdarix.services;

import com.valdarix.Services;

/**
 * Static access to the sound manager.
 */
public final class Audio {
    private Audio() {
    }

    public static void play(String soundName) {
        Services.audio.play(soundName);
    }
}
