/*
 * Request body that gives a key plus the season, version, rounds, difficulty, map and maximum
 * player count for a new game.
 */
package com.valdarix.ladder.entities;

public class CreateGameRequest {
    public String key;
    public int seasonId;
    public int version;
    public int rounds;
    public int difficultyId;
    public int mapId;
    public int maxPlayers;
}
