package com.valdarix.game.unit.tower;

import com.valdarix.ability.Ability;

/**
 * Marks a highlighted tower; the tower view tints it while this is attached.
 */
public strictfp class HighlightAbility extends Ability {
}
