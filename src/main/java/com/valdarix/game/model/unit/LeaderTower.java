package com.valdarix.game.model.unit;

import com.valdarix.game.unit.Tower;

/**
 * A tower that leads an aura: the followers' value raises its damage and range (LeaderAura).
 */
public abstract strictfp class LeaderTower extends Tower {
}
