/*
 * Detail of one submitted game: the player, season, setup, outcome and timing. It also gives
 * totals and, for best hit, most damage and most kills, the tower that produced each. It ends with
 * share and download links. Most figures, including times, experience and damage, come as strings
 * rather than numbers.
 */
package com.valdarix.ladder.entities;

public class GetSubmittedGameResponse {
    public long playerId;
    public String playerName;
    public int lastValidTurnNumber;
    public String submitted;
    public int version;
    public String seasonName;
    public int playerCount;
    public int rounds;
    public String map;
    public String difficulty;
    public String experienceGained;
    public String playTime;
    public String validationTime;
    public boolean lost;
    public boolean bonusRound;
    public String bonusRoundSeconds;
    public String bestHit;
    public GetSubmittedGameResponseTowerInfo bestHitTower;
    public String mostDamage;
    public GetSubmittedGameResponseTowerInfo mostDamageTower;
    public String mostKills;
    public GetSubmittedGameResponseTowerInfo mostKillsTower;
    public String totalDamage;
    public String kills;
    public String goldFarmed;
    public String shareUrl;
    public String downloadUrl;
}
