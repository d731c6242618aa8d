/*
 * Ability that holds an integer counter; increment, decrement and reset all go through setCount,
 * which then calls onCountChanged. There is no lower bound, so decrementing from zero gives -1.
 */
package com.valdarix.ability;

import com.valdarix.game.model.Unit;

public abstract strictfp class CounterAbility<U extends Unit> extends Ability<U> {

    private int count = 0;

    public void increment() {
        setCount(count + 1);
    }

    public final void decrement() {
        setCount(count - 1);
    }

    public void reset() {
        setCount(0);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
        onCountChanged();
    }

    protected abstract void onCountChanged();
}
