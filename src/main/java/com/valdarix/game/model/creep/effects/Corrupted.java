package com.valdarix.game.model.creep.effects;

import com.valdarix.ability.Ability;

/**
 * Marks a corrupted creep: it is drawn tinted and dies without a sound.
 */
public strictfp class Corrupted extends Ability {
}
