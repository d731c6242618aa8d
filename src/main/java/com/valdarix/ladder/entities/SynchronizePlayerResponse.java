/*
 * The full player sync result, which adds account details, purchases, app update, foil prices,
 * news, season data and a season id for collecting rewards to the shared progress fields.
 */
package com.valdarix.ladder.entities;

import java.util.List;

public class SynchronizePlayerResponse extends SynchronizePlayerBaseResponse {
    public long id;
    public String name;
    public String email;
    public String loginToken;
    public int supporterLevel;
    public List<String> purchasedProductIds;
    public VersionInfo appUpdate;
    public int[] foilCardPrices;
    public String discordUrl;
    public SynchronizePlayerResponseNews news;
    public SynchronizePlayerResponseSeasonData seasonData;
    public int collectRewardsForSeasonId;
}
