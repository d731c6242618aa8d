/*
 * Hands out daily quests to a profile. A new quest is added when the profile holds fewer than
 * three and is due, and an existing one can be swapped when it holds three or more and is due. Due
 * means no quest was ever created, 24 hours have passed, or the stored creation time and now
 * differ by the day check below. Each new quest is drawn at random from the catalog quests that
 * pass the eligibility checks; creating or replacing one records zero progress for it, stamps
 * lastQuestCreation and saves the profile.
 */
package com.valdarix.ladder.core;

import com.valdarix.common.ProfileStore;
import com.valdarix.common.RandomUtil;
import com.valdarix.item.unique.ItemType;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.game.model.quest.Stage;
import com.valdarix.ladder.entities.PlayerProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class DailyQuestManager {
    private final QuestCatalog catalog;

    public DailyQuestManager(QuestCatalog catalog) {
        this.catalog = catalog;
    }

    public final Quest createDailyQuest(PlayerProfile profile) {
        List<Quest> currentQuests = profile.getDailyQuests();
        // Returns null both when no quest is due and when no eligible quest is left; the profile
        // is changed and saved only when a quest was found.
        if (isQuestCreationDue(profile, currentQuests)) {
            Quest quest = pickRandomQuest(profile, currentQuests);
            if (quest != null) {
                profile.dailyQuestsProgress.put(quest.id, 0);
                profile.lastQuestCreation = System.currentTimeMillis();
                ProfileStore.saveProfile(profile);
            }

            return quest;
        } else {
            return null;
        }
    }

    public final Quest replaceDailyQuest(PlayerProfile profile, int replaceQuestId) {
        List<Quest> currentQuests = profile.getDailyQuests();
        if (isQuestSlotOpen(profile, currentQuests)) {

            // Find new quest.
            Quest quest = pickRandomQuest(profile, currentQuests);

            // If there is none, we are done here.
            if (quest != null) {

                // Replace quest.
                profile.dailyQuestsProgress.remove(replaceQuestId);
                profile.dailyQuestsProgress.put(quest.id, 0);
                // Stamping the time here makes the next create or replace wait until the profile
                // is due again.
                profile.lastQuestCreation = System.currentTimeMillis();

                // Save profile.
                ProfileStore.saveProfile(profile);
            }

            return quest;
        } else {
            return null;
        }
    }

    public final boolean isQuestSlotOpen(PlayerProfile profile, List<Quest> currentQuests) {
        // This is the reverse of the count test in isQuestCreationDue: replacing needs three or
        // more current quests, while creating needs fewer.
        if (currentQuests.size() < 3) {
            return false;
        } else {
            // Otherwise, only open if it's due for a new quest.
            return isDueForNewQuest(profile);
        }
    }

    private boolean isQuestCreationDue(PlayerProfile profile, List<Quest> currentQuests) {
        if (currentQuests.size() >= 3) {
            return false;
        } else {
            return isDueForNewQuest(profile);
        }
    }

    private boolean isDueForNewQuest(PlayerProfile profile) {
        long now = System.currentTimeMillis();
        long lastCreation = profile.lastQuestCreation;
        // A lastQuestCreation of 0 means no quest was ever created. Example: for a quest created
        // at 23:00 and checked at 01:00 the next day, under 24 hours have passed, but the day
        // check differs, so a new quest is due.
        if (lastCreation == 0 || (now - lastCreation) >= 24 * 60 * 60 * 1000) {
            return true;
        } else {
            Date nowDate = new Date(now);
            Date lastQuestCreationDate = new Date(lastCreation);
            return !isSameDay(nowDate, lastQuestCreationDate, TimeZone.getDefault());
        }
    }

    private static boolean isSameDay(Date date1, Date date2, TimeZone timeZone) {
        Calendar cal1 = Calendar.getInstance(timeZone);
        cal1.setTime(date1);
        // Only the day-of-week field of each time, in the given zone, is compared.
        final int field = Calendar.DAY_OF_WEEK;
        int value1 = cal1.get(field);

        cal1.setTime(date2);
        int value2 = cal1.get(field);
        return value1 == value2;
    }

    private Quest pickRandomQuest(PlayerProfile profile, List<Quest> currentQuests) {
        List<Quest> quests = QuestCatalog.getAllQuests();
        List<Quest> pickableQuests = new ArrayList<>();
        for (Quest quest : quests) {
            if (isEligibleQuest(quest, profile, currentQuests)) {
                pickableQuests.add(quest);
            }
        }

        // Return a random one!
        int numAvailableQuests = pickableQuests.size();
        if (numAvailableQuests > 0) {
            int rand = RandomUtil.nextInt(0, numAvailableQuests - 1);
            return pickableQuests.get(rand);
        }

        return null;
    }

    /**
     * Skips disabled quests, quests whose id the profile already holds, and the coop stage's
     * quest, then applies the profile-specific check.
     */
    private boolean isEligibleQuest(Quest quest, PlayerProfile profile, List<Quest> currentQuests) {
        if (quest.isDisabled()) {
            return false;
        } else if (containsQuest(currentQuests, quest)) {
            return false;
        } else if (quest.id == Stage.CoopQuest.id) {
            return false;
        } else {
            return isAvailableForProfile(quest, profile);
        }
    }

    private static boolean containsQuest(List<Quest> quests, Quest questToFind) {
        for (Quest quest : quests) {
            if (quest.id == questToFind.id) {
                return true;
            }
        }

        return false;
    }

    private static boolean isAvailableForProfile(Quest quest, PlayerProfile profile) {
        switch (quest.id) {
            // Quest id 20 is offered only when the profile has the BowlingBall item as a foil
            // card; every other id is open.
            case 20: {
                return profile.isFoilCard(ItemType.BowlingBall);
            }
            default: {
                return true;
            }
        }
    }
}
