package com.valdarix.core.unit.tower;

import com.valdarix.events.EventSource;
import com.valdarix.events.MoveListener;
import com.valdarix.game.unit.Tower;

/**
 * A tower whose attacks the views follow: attacks is the event its views get every attacked creep
 * from.
 */
public abstract strictfp class AttackingTower extends Tower {
    public final EventSource<MoveListener> attacks = abilityEvents;
}
