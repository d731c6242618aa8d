package com.valdarix.game;

/**
 * Game difficulty kept in the profile and in every game header. Ids are written with 3 bits, so
 * they stay below 8. A new profile holds id 0, which is Normal.
 */
public enum Difficulty {
    Easy(1),
    Normal(0),
    Hard(2);

    public final int id;

    Difficulty(int id) {
        this.id = id;
    }

    /** Null for an unknown id; callers fall back to Normal. */
    public static Difficulty fromId(int id) {
        for (Difficulty difficulty : values()) {
            if (difficulty.id == id) return difficulty;
        }
        return null;
    }
}
