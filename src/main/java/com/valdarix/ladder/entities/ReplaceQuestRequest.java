/*
 * Names the quest to replace, along with the player key, season, app version and timezone offset.
 */
package com.valdarix.ladder.entities;

public class ReplaceQuestRequest {
    public String appVersion;
    public String key;
    public long questId;
    public int seasonId;
    public int timezoneOffset;
}
