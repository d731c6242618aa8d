package com.valdarix.common;

import com.valdarix.Services;

/**
 * Random numbers for the ladder, drawn from the process-wide generator.
 */
public final class RandomUtil {
    private RandomUtil() {
    }

    /**
     * @return a value in [0, 1)
     */
    public static float nextFloat() {
        return Services.rng.nextFloat();
    }

    /**
     * @return a value from min to max, both included
     */
    public static int nextInt(int min, int max) {
        return Math.min(max, min + (int) ((max - min + 1) * nextFloat()));
    }
}
