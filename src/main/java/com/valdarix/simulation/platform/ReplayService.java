package com.valdarix.simulation.platform;

/**
 * The platform service of a watched replay: it is played locally, never connected to others.
 */
public final class ReplayService {
}
