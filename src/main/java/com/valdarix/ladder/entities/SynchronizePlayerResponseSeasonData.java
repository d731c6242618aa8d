/*
 * Season sync data: the shared progress fields plus season id, start and end times, and an active
 * flag.
 */
package com.valdarix.ladder.entities;

public class SynchronizePlayerResponseSeasonData extends SynchronizePlayerBaseResponse {
    public int seasonId;
    public long startUtc;
    public long endUtc;
    public boolean active;
}
