package com.valdarix.simulation;

/**
 * Extension point of a simulation for game modes beyond the standard one; the standard game adds
 * nothing.
 */
public final class SimExtension {
}
