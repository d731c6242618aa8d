package com.valdarix.game;

/**
 * The kind of creature a creep is; the creep view has an animation set for each. Damage bonuses
 * can target a kind ("Damage against Fal").
 */
public enum CreepType {
    AirDragon,
    Bat,
    Gnome,
    Horseman,
    Orc,
    Rat,
    Spider,
    Troll,
    Challenge,
    TimeLord,
    Skull,
    Zombie,
    Worm,
    SwampThing,
    Naglfar,
    Fal
}
