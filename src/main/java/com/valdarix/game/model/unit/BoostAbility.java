package com.valdarix.game.model.unit;

import com.valdarix.ability.Ability;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;

/**
 * The damage boost of a pub party, as a fraction of the tower's base damage.
 */
public strictfp class BoostAbility extends Ability {
    private final float damage;

    public BoostAbility(float damage) {
        this.damage = damage;
    }

    @Override
    protected void onAttach(Unit target) {
        super.onAttach(target);
        ((Tower) target).addDamageBonus(damage);
    }

    @Override
    protected void onDetach(Unit target) {
        ((Tower) target).addDamageBonus(-damage);
        super.onDetach(target);
    }
}
