package com.valdarix.simulation.unit.log;

/**
 * An entry of a player's loot log, the list of potions dropped in a game.
 */
public class LogEntry {
}
