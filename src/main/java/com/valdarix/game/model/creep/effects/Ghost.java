package com.valdarix.game.model.creep.effects;

import com.valdarix.ability.Ability;

/**
 * Marks a ghost: it is drawn half transparent, and procs and statuses do not reach it.
 */
public strictfp class Ghost extends Ability {
}
