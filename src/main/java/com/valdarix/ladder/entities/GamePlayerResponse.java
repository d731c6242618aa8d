/*
 * Player entry that pairs a numeric id with a display name.
 */
package com.valdarix.ladder.entities;

public class GamePlayerResponse {
    public long id;
    public String name;
}
