package com.valdarix.event.model.ability;

import com.valdarix.game.model.quest.Quest;

/**
 * An ability a room gets when the player enters: mostly the in-game tracker of one of the
 * player's quests, restored to the progress the player brought along.
 */
public class EffectAbility {
    private final Quest quest;

    /** An ability that tracks no quest. */
    protected EffectAbility() {
        this(null);
    }

    public EffectAbility(Quest quest) {
        this.quest = quest;
    }

    /** The quest this ability counts for, or null. */
    public Quest getQuest() {
        return quest;
    }

    /** Whether the ability counts in a game; quests that are only tracked outside games do not. */
    public boolean isAvailable() {
        return quest == null || quest.isAvailable();
    }

    /** Restores the progress the player brought into the game. */
    public void apply(int progress) {
        if (quest != null) quest.setProgress(progress);
    }
}
