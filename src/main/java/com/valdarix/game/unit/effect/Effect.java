package com.valdarix.game.unit.effect;

/**
 * A trait of the creeps of a wave, shown in the wave list.
 */
public enum Effect {
    /** The creeps walk faster. */
    Fast,
    /** The creeps shrug off more of the damage. */
    Armored,
    /** Ghosts: procs and statuses do not hurt them. */
    Ghost,
    /** Corrupted creeps die without a sound. */
    Corrupted,
    /** The creeps heal over time. */
    Regenerating
}
