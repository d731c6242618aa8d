/*
 * Two asset locations; SoundManager loads its sounds from Root.
 */
package com.valdarix.assets;

public enum Location {
    Root,
    Game
}
