package com.valdarix.game.model.creep.status;

import com.valdarix.ability.Ability;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.h.listener.UpdateListener;

/**
 * A stackable status on a creep. Each accepted hit adds a stack, up to five; when no hit came for
 * four seconds the status thaws and loses every stack.
 */
public strictfp class Status extends Ability implements UpdateListener {
    private static final int MAX_STACKS = 5;
    private static final float DURATION = 4f;

    private int stacks;
    private float sinceHit;

    /**
     * @param hits The hits that landed; at least one is needed for a stack.
     * @return True, if a stack was added.
     */
    public boolean onHit(float x, float y, int hits) {
        final Creep creep = (Creep) getOwner();
        if (creep == null || !creep.isAlive() || creep.isImmune() || hits <= 0 || stacks >= MAX_STACKS) return false;
        stacks++;
        sinceHit = 0;
        return true;
    }

    protected void thaw(Creep creep) {
        stacks = 0;
    }

    public final Unit getUnit() {
        return (Unit) getOwner();
    }

    public final int getStacks() {
        return stacks;
    }

    @Override
    public void onUpdate(float delta) {
        if (stacks > 0 && (sinceHit += delta) >= DURATION) thaw((Creep) getOwner());
    }

    @Override
    protected void onAttach(Unit target) {
        super.onAttach(target);
        target.attributes.add(this);
    }

    @Override
    protected void onDetach(Unit target) {
        target.attributes.remove(this);
        if (stacks > 0) thaw((Creep) target);
        super.onDetach(target);
    }
}
