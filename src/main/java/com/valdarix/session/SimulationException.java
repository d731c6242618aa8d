/*
 * Unchecked exception that GameSession's restore path throws, carrying the cause.
 */
package com.valdarix.session;

public final class SimulationException extends RuntimeException {
    public SimulationException(String message, Throwable cause) {
        super(message, cause);
    }
}
