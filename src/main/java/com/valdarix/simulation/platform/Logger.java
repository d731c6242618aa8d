package com.valdarix.simulation.platform;

import com.badlogic.gdx.ApplicationLogger;

/**
 * The log of the simulation; the application's logger serves it.
 */
public interface Logger extends ApplicationLogger {
}
