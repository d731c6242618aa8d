package com.valdarix.game.model.skills;

import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;

/**
 * A skill that brings in more gold, items or experience.
 */
public abstract class EconomySkill extends Trigger {
    protected EconomySkill(Wave wave) {
        super(wave);
    }
}
