/*
 * Holds the per-profile progress that PlayerProfile keeps on itself and, in a second copy, in a
 * season profile, chosen by PlayerProfile.getCurrent(). Besides the inherited foil card lists it
 * stores level, experience, relics, rank, quest progress keyed by stage id, black market state,
 * and the chosen hero, map, difficulty, elements and skills.
 */
package com.valdarix.ladder.entities;

import com.badlogic.gdx.utils.Array;
import com.valdarix.game.model.quest.Quest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayerProfileBase extends FoilCardsResponse {
    public int level;
    public long experience;
    public int relics;
    public int rank;

    public Set<Integer> completedHiddenQuestIds = new HashSet<>();
    public Map<Integer, Integer> dailyQuestsProgress = new HashMap<>();
    public Map<Integer, Integer> hiddenQuestsProgress = new HashMap<>();
    public Set<Integer> questTransactionIds = new HashSet<>();

    public boolean blackMarketAvailable;
    public boolean blackMarketPurchaseMade;
    public long lastPurchasedBlackMarketOfferId;
    public int blackMarketPrice;

    public int rounds;
    public int heroId;
    public int mapId;
    public int difficultyId;
    public Set<Integer> elementIds = new HashSet<>();
    public Set<PlayerProfileSkill> skills = new HashSet<>();
    public int deckMasterTowerId;
    /**
     * Marked transient, so serialization that honours the modifier leaves the queue out; it drives
     * the quest completion screens.
     */
    public transient Array<Quest> completedQuestsQueue = new Array<>();

    public int getCurrentSeasonId() {
        return 0;
    }
}
