package com.valdarix.game.model.unit;

import com.valdarix.game.unit.Tower;

/**
 * A tower that strikes with lightning; lightning abilities work twice as well on it.
 */
public abstract strictfp class LightningTower extends Tower {
}
