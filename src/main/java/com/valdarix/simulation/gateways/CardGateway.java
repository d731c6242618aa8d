package com.valdarix.simulation.gateways;

/**
 * The card source of a game. In standard games cards drop only from kills (Position.recordKill),
 * so there is nothing to run per tick.
 */
public final class CardGateway {
}
