/*
 * Request body that pairs a key with the id of the season whose rewards are collected.
 */
package com.valdarix.ladder.entities;

public class CollectSeasonRewardsRequest {
    public String key;
    public int seasonId;
}
