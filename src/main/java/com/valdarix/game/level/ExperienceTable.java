package com.valdarix.game.level;

/**
 * The wizard level curve: level 1 starts at 0 experience and each next level needs 500 more
 * experience than the one before (level 2 at 500, level 3 at 1500, level 4 at 3000).
 */
public final class ExperienceTable {
    private static final long STEP = 500;

    public static long getExperienceForLevel(int level) {
        return level <= 1 ? 0 : STEP * (level - 1) * level / 2;
    }

    /**
     * @return The highest level whose experience threshold is at most experience, at least 1.
     */
    public int levelForExperience(long experience) {
        // Solves STEP * (level - 1) * level / 2 <= experience, then corrects rounding.
        int level = Math.max(1, (int) ((1 + Math.sqrt(1 + 8.0 * Math.max(0, experience) / STEP)) / 2));
        while (getExperienceForLevel(level + 1) <= experience) level++;
        while (level > 1 && getExperienceForLevel(level) > experience) level--;
        return level;
    }
}
