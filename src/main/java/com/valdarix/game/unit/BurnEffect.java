package com.valdarix.game.unit;

import com.valdarix.ability.Effect;
import com.valdarix.game.Profile;
import com.valdarix.game.damage.DamageEvents;
import com.valdarix.game.model.Unit;
import com.valdarix.game.model.creep.Creep;
import com.valdarix.h.listener.UpdateListener;

/**
 * A burn the source tower (the Phoenix) puts on a creep: every second the creep takes a part of
 * the source's average damage, 20% plus 0.5% per level of the source.
 */
public strictfp class BurnEffect extends Effect implements UpdateListener {
    private final DamageEvents damageEvents = Profile.getInstance().damageEvents;
    private final Tower source;
    private float fraction;

    public BurnEffect(Tower source) {
        super(source, 0.2f, 0.005f);
        this.source = source;
    }

    @Override
    protected void apply(float value) {
        fraction = value;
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

    @Override
    public void onUpdate(float delta) {
        if (!source.isRemoved()) {
            damageEvents.apply(this, source, (Creep) getUnit(), source.getAverageDamage() * fraction * delta, 0, false);
        }
    }
}
