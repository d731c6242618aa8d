package com.valdarix.game.model.creep;

/**
 * What a creep is doing. It moves along its path only while Running or in Knockback.
 */
public enum CreepState {
    Running,
    Hit,
    Knockback,
    Death
}
