/*
 * Progress data shared by the full and season sync results: rank, level, experience, relics, quest
 * state, daily quest replacement and black market state, on top of the inherited foil card lists.
 */
package com.valdarix.ladder.entities;

import java.util.List;

public class SynchronizePlayerBaseResponse extends FoilCardsResponse {
    public int rank;
    public int level;
    public long experience;
    public int relics;
    public List<Long> completedHiddenQuestIds;
    public int[] hiddenQuestsProgress;
    public List<Quest> dailyQuests;
    public boolean canReplaceDailyQuest;
    public boolean isBlackMarketAvailable;
    public int blackMarketPrice;
    public BlackMarketOffer blackMarketPurchase;
}
