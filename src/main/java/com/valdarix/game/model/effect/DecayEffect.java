package com.valdarix.game.model.effect;

import com.valdarix.ability.Ability;
import com.valdarix.game.model.Unit;
import com.valdarix.game.unit.Tower;

/**
 * Decay eats a tower's damage: every step of it takes 5% damage, until the decay goes.
 */
public strictfp class DecayEffect extends Ability {
    private static final float DAMAGE_PER_STEP = 0.05f;

    private int steps;

    public void increase(int amount) {
        steps += amount;
        ((Tower) getOwner()).addDamage(-DAMAGE_PER_STEP * amount);
    }

    @Override
    protected void onDetach(Unit target) {
        ((Tower) target).addDamage(DAMAGE_PER_STEP * steps);
        steps = 0;
        super.onDetach(target);
    }
}
