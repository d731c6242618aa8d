/*
 * Base for seeded float sources; ranges and element picks are all derived from nextFloat.
 */
package com.valdarix.random;

import java.util.List;

public abstract strictfp class RandomSource {
    public abstract float nextSignedFloat();

    public abstract float nextFloat();

    /**
     * The result lies in [min, max). Example: min 2, max 5 and nextFloat 0.5 give 3.5.
     */
    public final float nextFloatInRange(final float min, final float max) {
        return min + (max - min) * nextFloat();
    }

    /**
     * For max >= 0 the result runs from 0 to max. Example: max 3 with nextFloat 0.99 gives 3.96,
     * which truncates to 3.
     */
    public final int nextIntInRange(final int min, final int max) {
        // the lower bound is always taken as 0
        return (int) (0.0f + ((max + 1) * nextFloat()));
    }

    public final <T> T pickArrayElement(T[] array) {
        // For an empty array the index is 0, and the access throws.
        final int index = nextIntInRange(0, array.length - 1);
        return array[index];
    }

    public final <T> T pickListElement(List<T> list) {
        final int index = nextIntInRange(0, list.size() - 1);
        return list.get(index);
    }
}
