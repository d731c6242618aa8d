package com.valdarix.game.model.creep.effect;

import com.valdarix.ability.Ability;
import com.valdarix.game.Profile;
import com.valdarix.game.damage.DamageEvents;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.game.unit.Tower;
import com.valdarix.h.listener.UpdateListener;

/**
 * Damage over time on a creep, tagged with the tower it came from. Each apply adds damage to be
 * dealt over the given seconds; the effect deals it evenly until it is used up.
 */
public strictfp class ProcEffect extends Ability implements UpdateListener {
    private final DamageEvents damageEvents = Profile.getInstance().damageEvents;
    private double pending;
    private float remaining;

    /**
     * @param seconds The time the damage is spread over.
     * @param damage The damage to add.
     */
    public void apply(float seconds, double damage) {
        pending += damage;
        remaining = Math.max(remaining, seconds);
    }

    @Override
    public void onUpdate(float delta) {
        if (pending <= 0 || remaining <= 0) return;
        final float step = Math.min(delta, remaining);
        final double damage = pending * step / remaining;
        pending -= damage;
        remaining -= step;
        final Tower source = (Tower) getTag();
        if (source != null && !source.isRemoved()) {
            damageEvents.apply(this, source, (Creep) getOwner(), damage, 0, false);
        }
    }

    @Override
    protected void onAttach(Unit target) {
        super.onAttach(target);
        target.attributes.add(this);
    }

    @Override
    protected void onDetach(Unit target) {
        target.attributes.remove(this);
        super.onDetach(target);
    }
}
