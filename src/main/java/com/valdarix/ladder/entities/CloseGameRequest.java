/*
 * Request body that pairs a key with the string id of the game to close.
 */
package com.valdarix.ladder.entities;

public class CloseGameRequest {
    public String key;
    public String id;
}
