package com.valdarix.simulation.unit.gameplay;

/**
 * Player actions that the game's rules may allow or forbid.
 */
public enum Action {
    /** Building a tower with the help of a blood prophecy. */
    BuildTowerWithBloodProphecy
}
