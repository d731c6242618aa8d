package com.valdarix.game.model.creep.aura;

import com.valdarix.ability.TargetedEffect;
import com.valdarix.game.Kind;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;

/**
 * An aura of a tower over the creeps in its range. attachTo runs for every creep that comes into
 * range and detachFrom for every creep that leaves it; the two must undo each other.
 */
public abstract strictfp class CreepAura extends TargetedEffect<Unit, Creep> {
    protected CreepAura() {
        super(Kind.Tower, Creep.class);
    }

    @Override
    protected final void onTargetAdded(Creep target) {
        attachTo(target);
    }

    @Override
    protected final void onTargetRemoved(Creep target) {
        detachFrom(target);
    }

    protected void attachTo(Unit target) {
        onApply((Creep) target);
    }

    protected void detachFrom(Unit target) {
        onRemove((Creep) target);
    }

    /** Hook for the aura's effect on a creep; the base aura changes nothing. */
    protected void onApply(Creep target) {
    }

    /** Undoes onApply. */
    protected void onRemove(Creep target) {
    }

    @Override
    public boolean isStackable() {
        return true;
    }
}
