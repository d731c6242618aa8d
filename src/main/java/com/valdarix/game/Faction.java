package com.valdarix.game;

/**
 * The faction a wave unit fights for. Zod units show no faction in the wave preview.
 */
public enum Faction {
    Zod,
    Fal
}
