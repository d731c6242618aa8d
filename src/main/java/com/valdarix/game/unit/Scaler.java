/*
 * Links an Effect to a tower's scale: the constructor passes the owner and two fixed float values
 * to Effect, and each apply call forwards the scale it receives to Tower.setScale.
 */
package com.valdarix.game.unit;

import com.valdarix.ability.Effect;

public strictfp class Scaler extends Effect {

    // *************************************************************************
    // Construction
    // *************************************************************************

    public Scaler(Tower owner) {
        super(owner, 0.6f, 0.01f);
    }

    // *************************************************************************
    // Lifecycle
    // *************************************************************************

    @Override
    protected final void apply(float scale) {
        Tower tower = (Tower) getOwner();
        tower.setScale(scale);
    }
}
