/*
 * Mirrors EternalHell as a stackable creep ability that only returns constant metadata: the title
 * Eternal Peace, its short name sentence and its own icon file name, adding no behaviour to
 * CreepAbility.
 */
package com.valdarix.game.unit;

import com.valdarix.game.simulation.abilities.CreepAbility;

public final strictfp class EternalPeace extends CreepAbility {

    // *************************************************************************
    // Metadata
    // *************************************************************************

    @Override
    public final boolean isStackable() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Eternal Peace";
    }

    @Override
    public final String getShortName() {
        return "Damaged creeps rest in peace.";
    }

    @Override
    public final String getIconFile() {
        return "lucifer_rip_512";
    }
}
