/*
 * Response that adds relic, level, experience and rank values, with the gains, to the foil card
 * lists it inherits from FoilCardsResponse.
 */
package com.valdarix.ladder.entities;

public class CollectSeasonRewardsResponse extends FoilCardsResponse {
    public int relics;
    public int relicsGained;
    public int level;
    public long experience;
    public long experienceGained;
    public int oldRank;
    public int newRank;
}
