/*
 * Response that wraps a list of GameResponse entries.
 */
package com.valdarix.ladder.entities;

import java.util.List;

public class ListGamesResponse {
    public List<GameResponse> games;
}
