/*
 * Multiplicative generator on a 32-bit int state that turns the state's low 23 bits into floats.
 */
package com.valdarix.random;

/**
 * Linear congruential generator.
 */
public final strictfp class LcgRandom extends RandomSource {
    private int state;

    public final void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    @Override
    public final float nextSignedFloat() {
        // The multiplication wraps modulo 2^32. A state of 0 stays 0 forever, while the odd
        // multiplier keeps any nonzero state nonzero.
        state = state * 16807;

        // float: [-1,1)
        return Float.intBitsToFloat((state & 0x007FFFFF) | 0x40000000) - 3.0f;
    }

    @Override
    public final float nextFloat() {
        // The low 23 bits become the mantissa of a float in [1,2), and subtracting 1 gives [0,1).
        // Example: state 1 steps to 16807, which gives 16807/2^23, about 0.002.
        state = state * 16807;

        // float: [0,1)
        return Float.intBitsToFloat((state & 0x007FFFFF) | 0x3f800000) - 1.0f;
    }
}
