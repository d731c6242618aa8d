/*
 * Request body that pairs a key with the id of the game to join.
 */
package com.valdarix.ladder.entities;

public class JoinGameRequest {
    public String key;
    public String gameId;
}
