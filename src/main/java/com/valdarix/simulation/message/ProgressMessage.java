package com.valdarix.simulation.message;

/**
 * Tells the other players how far a game has been restored, in percent.
 */
public final class ProgressMessage extends org.c.a.b.a_2 {
    public int percent;
}
