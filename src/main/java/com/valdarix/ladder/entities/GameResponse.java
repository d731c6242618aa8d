/*
 * Game listing entry that counts the filled player slots and turns its numeric difficulty and map
 * ids into enum values. When a lookup yields null, it falls back to Normal for the difficulty and
 * BloodMoor for the map.
 */
package com.valdarix.ladder.entities;

import com.valdarix.game.Difficulty;
import com.valdarix.map.grid.Region;

public class GameResponse {
    public String id;
    public GamePlayerResponse[] players;
    public int rounds;
    public int mapId;
    public int difficultyId;
    public int seasonId;

    public int getJoinedPlayerCount() {
        int joinedPlayerCount = 0;
        // Null slots are not counted, so two players in four slots give a count of 2.
        for (GamePlayerResponse player : players) {
            if (player != null) {
                joinedPlayerCount++;
            }
        }
        return joinedPlayerCount;
    }

    public Difficulty getDifficulty() {
        Difficulty difficulty = Difficulty.fromId(difficultyId);
        if (difficulty == null) {
            return Difficulty.Normal;
        }
        return difficulty;
    }

    public Region getMap() {
        Region map = Region.fromId(mapId);
        if (map == null) {
            return Region.BloodMoor;
        }
        return map;
    }
}
