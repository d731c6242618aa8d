/*
 * Supplies fixed metadata for a stackable creep ability: the title Eternal Hell, a one-sentence
 * short name and an icon file name, with no behaviour added beyond what CreepAbility already
 * provides.
 */
package com.valdarix.game.unit;

import com.valdarix.game.simulation.abilities.CreepAbility;

public final strictfp class EternalHell extends CreepAbility {

    // *************************************************************************
    // Metadata
    // *************************************************************************

    @Override
    public final boolean isStackable() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Eternal Hell";
    }

    @Override
    public final String getShortName() {
        return "Damaged creeps rest in hell.";
    }

    @Override
    public final String getIconFile() {
        return "lucifer_fallen_rip_512";
    }
}
