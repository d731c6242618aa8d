/*
 * Tower reference with an id, a name and a rarity, used by the stats of a submitted game.
 */
package com.valdarix.ladder.entities;

public class GetSubmittedGameResponseTowerInfo {
    public long id;
    public String name;
    public int rarity;
}
