/*
 * Response that returns the id of a newly created game as a string.
 */
package com.valdarix.ladder.entities;

public class CreateGameResponse {
    public String gameId;
}
