package com.valdarix.game;

/**
 * Size and role of a creep; it drives the view's scale, hit box and death burst. Horseman and
 * Naglfar are the bosses whose death the boss handler hears about.
 */
public enum CreepClass {
    Normal,
    CultistOfAzathoth,
    CultistOfCthulhu,
    CultistOfYig,
    CultistOfDagon,
    Mass,
    Boss,
    Air,
    Challenge,
    MassChallenge,
    Horseman,
    TimeLord,
    Naglfar
}
