package com.valdarix.game.unit.effect;

import com.valdarix.ability.Ability;

/**
 * Marks a tower that shines with an angel aura; the tower view draws it while this is attached.
 */
public strictfp class AuraAbility extends Ability {
}
