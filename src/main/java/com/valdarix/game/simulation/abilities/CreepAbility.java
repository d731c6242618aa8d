package com.valdarix.game.simulation.abilities;

import com.valdarix.ability.Ability;

/**
 * An ability that only describes what happens to the creeps a tower damages; the card shows its
 * title, description and icon.
 */
public abstract strictfp class CreepAbility extends Ability {
    public abstract String getTitle();

    public abstract String getIconFile();

    /** Cards list the ability by its title. */
    @Override
    public String getDescription() {
        return getTitle();
    }

    @Override
    public String getTooltip() {
        return getIconFile();
    }
}
