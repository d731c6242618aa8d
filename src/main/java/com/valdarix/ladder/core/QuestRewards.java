/*
 * Turns a list of quest ids into a relic payout and returns the ids that paid. A hidden quest pays
 * only the first time its id enters completedHiddenQuestIds, and may also grant foil cards by
 * matching its id to a Stage. Any other quest pays only when it has an entry in
 * dailyQuestsProgress, or when its id is 29.
 */
package com.valdarix.ladder.core;

import com.valdarix.Services;
import com.valdarix.game.Flag;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.game.unit.TowerType;
import com.valdarix.ladder.entities.PlayerProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Claims quest rewards: hidden quests are marked as completed and grant their
 * foil cards, daily quest progress is cleared, the relics are added to the
 * {@link PlayerProfile} and the profile is saved.
 */
public final class QuestRewards {
    private final QuestCatalog quests;

    public QuestRewards(QuestCatalog quests) {
        this.quests = quests;
    }

    /**
     * Relics are summed and added in one step after the loop, and the profile is saved even when
     * nothing was claimed. A quest with a zero reward still updates hidden or daily state but is
     * left out of the returned ids. A daily id repeated in questIds pays once, because its
     * progress entry is removed the first time; id 29 pays on every repeat.
     */
    @SuppressWarnings("unchecked")
    public final List<Integer> claimQuestRewards(PlayerProfile profile, Collection<Integer> questIds) {
        final List<Integer> claimed = new ArrayList<Integer>();
        int relics = 0;
        for (Quest quest : (List<Quest>) quests.getQuestsById(questIds)) {
            // A live keySet view of the progress map, so the removal below shows up on later
            // iterations.
            final Set<Integer> completedQuestIds = profile.dailyQuestsProgress.keySet();
            final int relicReward;
            if (quest.isHidden()) {
                if (profile.completedHiddenQuestIds.add(quest.id)) {
                    grantRewardIfMatched(profile, quest, Stage.Map3VictoryQuest, ItemType.ScepterOfTime);
                    grantRewardIfMatched(profile, quest, Stage.Map5VictoryUnlockHeroQuest, HeroType.ProphetLucien);
                    grantRewardIfMatched(profile, quest, Stage.KillCultistsOfDagonQuest, HeroType.Dagon);
                    grantRewardIfMatched(profile, quest, Stage.KillCultistsOfYigQuest, HeroType.Yig);
                    grantRewardIfMatched(profile, quest, Stage.KillCultistsOfCthulhuQuest, HeroType.Cthulhu);
                    grantRewardIfMatched(profile, quest, Stage.KillCultistsOfAzathothQuest, HeroType.Azathoth);
                    grantRewardIfMatched(profile, quest, Stage.UnlockThorQuest, TowerType.Thor);
                    // UnlockThorQuest matches twice, granting both the Thor tower and Mjoelnir.
                    grantRewardIfMatched(profile, quest, Stage.UnlockThorQuest, ItemType.Mjoelnir);
                    grantRewardIfMatched(profile, quest, Stage.UnlockLokiQuest, TowerType.Loki);
                    grantRewardIfMatched(profile, quest, Stage.UnlockHelQuest, TowerType.Hel);
                    grantRewardIfMatched(profile, quest, Stage.UnlockIdunQuest, TowerType.Idun);
                    relicReward = quest.reward;
                } else {
                    relicReward = 0;
                }
            } else if (quest.id == 29 || completedQuestIds.contains(quest.id)) {
                profile.dailyQuestsProgress.remove(quest.id);
                relicReward = quest.reward;
            } else {
                relicReward = 0;
            }

            if (relicReward > 0) {
                relics += relicReward;
                claimed.add(quest.id);
            }
        }

        profile.relics += relics;
        Services.signedContent.save(profile);
        return claimed;
    }

    /**
     * Adds a foil card of reward, with amount 1, when the quest id equals the trigger Stage's id;
     * otherwise it does nothing.
     */
    private static void grantRewardIfMatched(PlayerProfile profile, Quest quest, Stage trigger, Flag<?> reward) {
        if (quest.id == trigger.id) {
            profile.addFoilCard(reward, 1);
        }
    }
}
