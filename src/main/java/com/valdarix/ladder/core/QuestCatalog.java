/*
 * Builds quest lists from every Stage while a freshly created SimState is active, then reactivates
 * whichever state was current before, even if building throws.
 */
package com.valdarix.ladder.core;

import com.valdarix.game.Profile;
import com.valdarix.game.SimState;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.game.model.quest.Stage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class QuestCatalog {
    public static List<Quest> getAllQuests() {
        SimState previousSimState = Profile.current();
        SimState simState = LadderHelper.createSimState(30, false, false);
        try {
            Profile.activate(simState);

            Stage[] stages = Stage.getAll();
            List<Quest> quests = new ArrayList<>(stages.length);
            for (Stage stage : stages) {
                quests.add(stage.getQuest());
            }
            return quests;

        } finally {
            Profile.activate(previousSimState);
        }
    }

    /**
     * Results follow the order of questIds: ids with no matching quest are left out, and a
     * repeated id yields the quest again. Each call rebuilds the full quest list.
     */
    public final List<Quest> getQuestsById(Collection<Integer> questIds) {
        List<Quest> quests = new ArrayList<>(questIds.size());
        List<Quest> allQuests = getAllQuests();
        for (Integer questId : questIds) {
            for (Quest quest : allQuests) {
                if (quest.id == questId) {
                    quests.add(quest);
                    break;
                }
            }
        }
        return quests;
    }
}
