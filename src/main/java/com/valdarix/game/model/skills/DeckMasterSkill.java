package com.valdarix.game.model.skills;

import com.valdarix.game.Rarity;
import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;
import com.valdarix.game.unit.TowerType;

/**
 * The deck master skill: the player picks one tower that drops more often. Each skill level
 * opens the next rarity to pick from, Common at level 1 up to Legendary at level 5.
 */
public class DeckMasterSkill extends Trigger {
    private TowerType tower;

    public DeckMasterSkill(Wave wave) {
        super(wave);
    }

    /** The chosen tower, or null. */
    public TowerType getTower() {
        return tower;
    }

    public void setTower(TowerType tower) {
        this.tower = tower;
    }

    /** The rarity of the towers that can be chosen at the current level. */
    public Rarity getTowers() {
        final Rarity[] rarities = Rarity.values();
        return rarities[Math.max(0, Math.min(getLevel(), rarities.length) - 1)];
    }
}
