package com.valdarix.game.model.skills;

import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;

/**
 * A skill that helps with cards and potions rather than with fighting or gold.
 */
public abstract class UtilitySkill extends Trigger {
    protected UtilitySkill(Wave wave) {
        super(wave);
    }
}
