/*
 * Player profile fields: name, key, relic count, sound and music switches, target frame rate and
 * whether the tutorial is complete.
 */
package com.valdarix.ladder.entities;

public class LegacyPlayerProfile {
    public String name;
    public String key;
    public int relics;
    public boolean isSoundEnabled;
    public boolean isMusicEnabled;
    public int targetFps;
    public boolean isTutorialComplete;
}
