package com.valdarix.collections;

/**
 * A simple mutable int value.
 */
public final class MutableInt {
    public int value;

    public MutableInt(int value) {
        this.value = value;
    }
}
