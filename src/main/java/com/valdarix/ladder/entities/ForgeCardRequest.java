/*
 * Base request body with a key, a season id and an app version, which the buy requests extend.
 */
package com.valdarix.ladder.entities;

public class ForgeCardRequest {
    public String key;
    public int seasonId;
    public String appVersion;
}
