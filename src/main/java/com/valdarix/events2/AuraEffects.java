package com.valdarix.events2;

import com.valdarix.game.model.unit.LeaderTower;
import com.valdarix.game.unit.effect.AuraAbility;

/**
 * The aura leaders give each other: the leader shines, and its damage rises by a tenth times the
 * factor.
 */
public final strictfp class AuraEffects {
    private static final float DAMAGE = 0.1f;

    public void apply(LeaderTower leader, float factor) {
        if (leader.findAbility(AuraAbility.class) == null) leader.addAbility(new AuraAbility());
        leader.addDamageBonus(DAMAGE * factor);
    }
}
