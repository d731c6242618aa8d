/*
 * Lets the inherited bonus-slot trigger fire only while the owning tower's RequiredComponent
 * reports it is met; otherwise trigger returns false and the base logic is skipped.
 */
package com.valdarix.game.unit;

import com.valdarix.ability.BonusSlots;

public final strictfp class ComponentGate extends BonusSlots {

    // *************************************************************************
    // Construction
    // *************************************************************************

    public ComponentGate() {
        super(2, true);
    }

    // *************************************************************************
    // Trigger
    // *************************************************************************

    @Override
    protected final boolean trigger() {
        // The owner must be a Tower, or this cast throws ClassCastException.
        Tower tower = (Tower) getOwner();
        RequiredComponent component = tower.getComponent(RequiredComponent.class);

        if (component.isMet()) {
            return super.trigger();
        } else {
            return false;
        }
    }
}
