/*
 * Applies a checked game to the profile; only Valid or PartiallyValid games have any effect. Such
 * a game adds experience, recomputes the level, advances a three-step win counter that pays 20
 * relics on its third win, and moves quest progress. Reported progress is matched against the
 * profile's daily and hidden quests. Quests it completes are handed to QuestRewards, and the rest
 * is stored on the profile and echoed back in game.newQuestProgress.
 */
package com.valdarix.ladder.core;

import com.valdarix.game.level.ExperienceTable;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.SubmittedGameState;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameResultApplier {
    private final QuestRewards questRules;
    private final ExperienceTable levelCalculator;

    public GameResultApplier(QuestRewards questRules)
    {
        this.levelCalculator = new ExperienceTable();
        this.questRules = questRules;
    }

    public final void applyGameResult(SubmittedGame game, PlayerProfile profile)
    {
        if (game.state != SubmittedGameState.Valid && game.state != SubmittedGameState.PartiallyValid) {
            return;
        } else {

            // Go ahead and calculate experience and such.
            profile.experience += game.experience;
            profile.level = this.levelCalculator.levelForExperience(profile.experience);

            // Update won games progress.
            if (this.isWonGame(game)) {
                // Example: progress 2 plus a win gives 3, which pays the relics below; the next
                // win gives 4, which wraps to 1.
                ++profile.wonGamesProgress;

                // Stay within 1 - 3.
                if (profile.wonGamesProgress > 3) {
                    profile.wonGamesProgress = 1;
                }
            }

            // Send rewards if reached.
            boolean reward = this.isWonGame(game) && profile.wonGamesProgress == 3;

            if (reward) {
                profile.relics += 20;
            }

            // Check daily quest completion.
            if (game.completedQuests == null) {
                // Both collections may arrive null, and empty ones let the loops below run without
                // null checks.
                game.completedQuests = new ArrayList<>();
            }

            if (game.questProgress == null) {
                game.questProgress = new HashMap<>();
            }

            Map<Integer, Quest> questsById = mapQuestsById(profile);
            for (Quest quest : questsById.values()) {
                if (!game.completedQuests.contains(quest.id)) {
                    Integer newProgress = game.questProgress.get(quest.id);
                    if (newProgress != null) {
                        // Completion adds stored and reported progress. Example: stored 3,
                        // reported 2 and target 5 give 5, so the quest moves from questProgress to
                        // completedQuests and its progress is not stored.
                        int totalProgress = quest.getProgress() + newProgress;
                        if (totalProgress >= quest.target) {
                            game.questProgress.remove(quest.id);
                            game.completedQuests.add(quest.id);
                        }
                    }
                }
            }

            if (!game.completedQuests.isEmpty()) {
                // The list is replaced by whatever claimQuestRewards returns.
                game.completedQuests = this.questRules.claimQuestRewards(profile, game.completedQuests);
            }

            if (!game.questProgress.isEmpty()) {
                // Store in profile.
                for (Map.Entry<Integer, Integer> entry : game.questProgress.entrySet()) {
                    profile.addQuestProgress(entry.getKey(), entry.getValue());
                }

                // Add AFTER progress.
                game.newQuestProgress = new ArrayList<>(game.questProgress.size() << 1);
                for (Map.Entry<Integer, Integer> entry : game.questProgress.entrySet()) {
                    int questId = entry.getKey();
                    Quest quest = questsById.get(questId);
                    // For a quest in the map, its getProgress() value plus the reported amount is
                    // sent; for an unknown id, only the reported amount is sent.
                    if (quest != null) {
                        game.newQuestProgress.add(questId);
                        game.newQuestProgress.add(quest.getProgress() + entry.getValue());
                    } else {
                        game.newQuestProgress.add(questId);
                        game.newQuestProgress.add(entry.getValue());
                    }
                }
            }

            Date now = new Date();
        }
    }

    private boolean isWonGame(SubmittedGame game) {
        // Practice games never count as wins, even when they reach the score threshold.
        return !game.practice && reachesRewardThreshold(game);
    }

    public static boolean reachesRewardThreshold(SubmittedGame game) {
        return game.score >= 20;
    }

    private static Map<Integer, Quest> mapQuestsById(PlayerProfile profile) {
        List<Quest> dailyQuests = profile.getDailyQuests();
        List<Quest> hiddenQuests = profile.getHiddenQuests();
        Map<Integer, Quest> questsById = new HashMap<>(dailyQuests.size() + hiddenQuests.size());
        for (Quest dailyQuest : dailyQuests) {
            questsById.put(dailyQuest.id, dailyQuest);
        }
        // Hidden quests go in second, so a hidden quest sharing an id with a daily one replaces it
        // in the map.
        for (Quest hiddenQuest : hiddenQuests) {
            questsById.put(hiddenQuest.id, hiddenQuest);
        }
        return questsById;
    }
}
