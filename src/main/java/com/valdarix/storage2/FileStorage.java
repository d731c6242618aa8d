package com.valdarix.storage2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * The game's writable files, kept in the application's local storage (on the desktop, the working
 * directory): data/player.json, data/games/, data/replays/ and the log.
 */
public final class FileStorage {

    /**
     * @param path relative to the storage root; "" is the root itself
     */
    public FileHandle resolve(String path) {
        return Gdx.files.local(path);
    }
}
