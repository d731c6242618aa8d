package com.valdarix.game.model.skills;

import com.valdarix.game.Rarity;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;

/**
 * The deck master skill: the player picks one tower (getTower) that drops more often. Each skill
 * level raises the lowest rarity the pick may have, Common at level 1 up to Legendary at level 5;
 * the pick screen goes down to the rarest rarity that still offers a tower.
 */
public class DeckMasterSkill extends Trigger {
    public DeckMasterSkill(Wave wave) {
        super(wave);
    }

    /** The lowest rarity of the towers that can be chosen at the current level. */
    public Rarity getTowers() {
        final Rarity[] rarities = Rarity.values();
        return rarities[Math.max(0, Math.min(getLevel(), rarities.length) - 1)];
    }
}
