/*
 * Tower ability that tracks progress as a fraction and counts as complete at 1 or more; register
 * adds it to the owner's progress listeners and needs the owner to be set first.
 */
package com.valdarix.ability;

import com.valdarix.game.unit.Tower;

public abstract strictfp class ProgressEffect extends Ability<Tower> {

    public final boolean isComplete() {
        return getProgress() >= 1f;
    }

    public abstract float getProgress();

    public float getRatio() {
        return getProgress();
    }

    public abstract void advance();

    protected void register() {
        getOwner().progressListeners.add(this);
    }
}
