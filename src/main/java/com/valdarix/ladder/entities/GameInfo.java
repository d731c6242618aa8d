/*
 * Describes one game: its players, map, difficulty, turn number, play time, last update time and
 * an attached file handle. It joins the names of the other players into readable text. Instances
 * sort by player count in ascending order, and games with the same count sort so the most recently
 * updated comes first.
 */
package com.valdarix.ladder.entities;

import com.badlogic.gdx.files.FileHandle;
import com.valdarix.game.Difficulty;
import com.valdarix.map.grid.Region;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GameInfo implements Comparable<GameInfo> {
    public UUID id;
    public int version;
    public boolean season;
    public int simulationPlayerId;
    public int playerCount;
    public int rounds;
    public Region map;
    public Difficulty difficulty;
    public GamePlayerResponse[] players;
    public long lastUpdate;
    public int currentTurnNumber;
    public float playTimeInSeconds;
    public FileHandle file;

    public String getOtherPlayerNames() {
        List<String> playerNames = new ArrayList<String>();

        // simulationPlayerId counts slots from 1 and the array index counts from 0, so a
        // simulationPlayerId of 2 skips index 1. An empty slot is shown as "?".
        for (int i = 0; i < players.length; i++) {
            boolean isCurrentPlayer = simulationPlayerId - 1 == i;
            if (!isCurrentPlayer) {
                playerNames.add(players[i] == null ? "?" : players[i].name);
            }
        }

        StringBuilder text = new StringBuilder();
        // Names A, B and C give "A, B and C", two names give "A and B", a single name stands
        // alone, and no names give an empty string.
        for (int i = 0; i < playerNames.size(); i++) {
            if (i > 0) {
                if (i == playerNames.size() - 1) {
                    text.append(" and ");
                } else {
                    text.append(", ");
                }
            }
            text.append(playerNames.get(i));
        }

        return text.toString();
    }

    @Override
    public int compareTo(GameInfo otherGame) {
        int result = Integer.compare(playerCount, otherGame.playerCount);
        if (result == 0) {
            // The arguments are swapped here, so a larger lastUpdate sorts earlier.
            result = Long.compare(otherGame.lastUpdate, lastUpdate);
        }

        return result;
    }
}
