package com.valdarix.game;

/**
 * The tower level curve: the experience a tower needs to reach a level.
 */
public final strictfp class Experience {
    private Experience() {
    }

    /**
     * Level 0 needs nothing, level 1 needs 100, level 2 needs 300, level 3 needs 600.
     */
    public static float forLevel(int level) {
        return level <= 0 ? 0f : 50f * level * (level + 1);
    }
}
