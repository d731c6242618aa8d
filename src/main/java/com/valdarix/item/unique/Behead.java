package com.valdarix.item.unique;

import com.valdarix.game.model.ability.InstantKillAbility;

/**
 * First ability of the Beheader: a creep the axe leaves below the kill threshold loses its head.
 */
public final strictfp class Behead extends InstantKillAbility {
    public String getName() {
        return "Behead";
    }

    public String getDescription() {
        return "A creep left with less than " + context.percent(getThreshold()) + "% health loses its head.";
    }
}
