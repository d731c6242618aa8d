package com.valdarix.game.model.skills;

import com.valdarix.game.model.skill.Trigger;
import com.valdarix.game.model.skill.Wave;

/**
 * A skill that makes towers fight better.
 */
public abstract class CombatSkill extends Trigger {
    protected CombatSkill(Wave wave) {
        super(wave);
    }
}
