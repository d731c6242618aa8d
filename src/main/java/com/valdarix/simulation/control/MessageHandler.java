package com.valdarix.simulation.control;

/**
 * Sends network messages of the simulation to the other players.
 */
public interface MessageHandler {
    void sendMessage(org.c.a.b.a_2 message);

    void sendMessageTo(int player, org.c.a.b.a_2 message);
}
