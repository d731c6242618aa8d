/*
 * Tower ability that, on each hit not dealt by a proc effect, asks the target creep to add a
 * ProcEffect for the owner. When one is returned, it applies the fixed amount together with a
 * value that computeAmount derives from the hit's damage. It joins the tower's hit listeners on
 * attach and leaves them on detach.
 */
package com.valdarix.ability;

import com.valdarix.game.events.HitListener;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.model.creep.effect.ProcEffect;
import com.valdarix.game.unit.Tower;

public abstract class ProcAbility extends Ability implements HitListener {
    private final float amount;

    public ProcAbility(float amount) {
        this.amount = amount;
    }

    protected strictfp void attachTo(Tower owner) {
        super.onAttach(owner);
        owner.hitListeners.add(this);
    }

    protected strictfp void detachFrom(Tower owner) {
        super.onDetach(owner);
        owner.hitListeners.remove(this);
    }

    @Override
    public final strictfp void onHit(Object source, Creep target, double damage, int damageType) {
        // Returning here stops a hit dealt by a proc effect from starting another proc.
        if (source instanceof ProcEffect) {
            return;
        }

        final ProcEffect effect;
        if ((effect = target.addEffect(getOwner(), ProcEffect.class)) != null) {
            effect.apply(amount, computeAmount(damage));
        }
    }

    public final strictfp float getAmount() {
        return amount;
    }

    protected abstract double computeAmount(double damage);

    @Override
    protected void onDetach(Unit target) {
        detachFrom((Tower)target);
    }

    @Override
    protected void onAttach(Unit target) {
        attachTo((Tower)target);
    }
}
