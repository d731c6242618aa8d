package com.valdarix.ability;

import com.valdarix.game.events.HitListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;

/**
 * An ability that hears every hit of the tower it is on, from the time it comes to the tower until
 * it goes.
 */
public abstract strictfp class HitAbility extends Ability implements HitListener {
    @Override
    protected void onAttach(Unit target) {
        super.onAttach(target);
        ((Tower) target).hitListeners.add(this);
    }

    @Override
    protected void onDetach(Unit target) {
        ((Tower) target).hitListeners.remove(this);
        super.onDetach(target);
    }
}
