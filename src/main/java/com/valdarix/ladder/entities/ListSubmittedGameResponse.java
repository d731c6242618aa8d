/*
 * Summary row for one submitted game, with numeric id and count fields, while the id, map,
 * difficulty and play time are kept as strings.
 */
package com.valdarix.ladder.entities;

public class ListSubmittedGameResponse {
    public String id;
    public long playerId;
    public int version;
    public int playerCount;
    public int rounds;
    public String map;
    public String difficulty;
    public String playTime;
}
