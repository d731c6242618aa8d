package com.valdarix.game.model.unit;

import com.valdarix.game.unit.Tower;

/**
 * A tower that Skadi's passage: with the four branch towers it fulfills the Ragnarok prophecy.
 */
public abstract strictfp class ProphecyTower extends Tower {
}
