/*
 * Creep path ability that moves only while the creep is running or knocked back, at the creep's
 * own speed, and reports reaching the end to the creep's finish listener.
 */
package com.valdarix.ability;

import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.creep.CreepState;

public strictfp class RunningPathAbility extends PathAbility<Creep> {
    @Override
    protected boolean isActive() {
        return getOwner().getState() == CreepState.Running ||
               getOwner().getState() == CreepState.Knockback;
    }

    @Override
    protected final float getSpeed() {
        return getOwner().getSpeed();
    }

    @Override
    protected final void onPathEnd() {
        getOwner().finishListener.onFinish(getOwner());
    }
}
