package com.valdarix.game.model.unit;

import com.valdarix.game.unit.Tower;

/**
 * A tower that must hold the Metropolis branch of Yggdrasil for the Ragnarok prophecy.
 */
public abstract strictfp class MetropolisBranchTower extends Tower {
}
