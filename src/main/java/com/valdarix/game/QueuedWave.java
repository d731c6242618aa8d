package com.valdarix.game;

import com.valdarix.game.unit.effect.Effect;

/**
 * One wave of the wave queue: its level, its creeps and their traits.
 */
public final class QueuedWave {
    public final int level;
    public final CreepClass type;
    public final Faction faction;
    /** Traits of the wave's creeps, each null when absent. */
    public final Effect firstEffect;
    public final Effect secondEffect;

    public QueuedWave(int level, CreepClass type, Faction faction, Effect firstEffect, Effect secondEffect) {
        this.level = level;
        this.type = type;
        this.faction = faction;
        this.firstEffect = firstEffect;
        this.secondEffect = secondEffect;
    }
}
