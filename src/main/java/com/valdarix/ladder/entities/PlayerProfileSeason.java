/*
 * A season's copy of the profile state, which reports its season id only while active.
 */
package com.valdarix.ladder.entities;

public class PlayerProfileSeason extends PlayerProfileBase {
    public int seasonId;
    public long startUtc;
    public long endUtc;
    public boolean active;

    @Override
    public int getCurrentSeasonId() {
        if (active) return seasonId;
        return super.getCurrentSeasonId();
    }
}
