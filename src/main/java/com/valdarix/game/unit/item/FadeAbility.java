package com.valdarix.game.unit.item;

import com.valdarix.ability.Ability;

/**
 * Marks a faded tower; the tower view draws it half transparent while this is attached.
 */
public strictfp class FadeAbility extends Ability {
}
