/*
 * Random source seeded from a UUID that spreads its draws over four LcgRandom generators in turn.
 * seed must be called before any draw, because the generators are created there.
 */
package com.valdarix.random;

import com.valdarix.ladder.core.LadderHelper;

import java.util.UUID;

public final strictfp class UuidRandom extends RandomSource {
    private final LcgRandom[] generators = new LcgRandom[4];
    private int nextIndex;

    public final void seed(UUID uuid) {
        final int[] seeds = LadderHelper.uuidToInts(uuid);
        // Zero seeds are refused because an LcgRandom whose state is 0 never leaves 0.
        if(LadderHelper.allNonZero(seeds)) {
            for(int i = 0; i < generators.length; ++i) {
                generators[i] = new LcgRandom();
                generators[i].setState(seeds[i]);
            }
        } else {
            throw new IllegalStateException("Random seeds must not contain 0x00000000!");
        }
    }

    @Override
    public final float nextSignedFloat() {
        return nextGenerator().nextSignedFloat();
    }

    @Override
    public final float nextFloat() {
        return nextGenerator().nextFloat();
    }

    private LcgRandom nextGenerator() {
        // Both draw methods share this index. Draws 1 to 4 use generators 0 to 3, and the fifth
        // draw wraps back to generator 0.
        final LcgRandom generator = generators[nextIndex++];
        if (nextIndex >= generators.length) {
            nextIndex = 0;
        }
        return generator;
    }
}
