/*
 * Reports a submitted game's validation outcome and its effects: level and experience, ranks and
 * won-game counts before and after, the won-games goal and reward, the ids of completed quests,
 * quest progress and season achievement names.
 */
package com.valdarix.ladder.entities;

public class SubmitGameResponse {
    public SubmittedGameState state;
    public ValidatorError validationError;
    public boolean lost;
    public int level;
    public long experience;
    public long experienceGained;
    public int oldRank;
    public int newRank;
    public int oldBonusRoundRank;
    public int newBonusRoundRank;
    public int oldWonGames;
    public int newWonGames;
    public int wonGamesRequired;
    public int wonGamesReward;

    public int[] completedQuestIds;
    public int[] questsProgress;
    public String[] seasonAchievements;
}
