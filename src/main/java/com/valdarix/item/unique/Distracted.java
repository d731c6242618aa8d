/*
 * An attack speed modifier built with -1 and 0, whose description introduces it as the pumpkin's
 * effect.
 */
package com.valdarix.item.unique;

import com.valdarix.ability.AttackSpeedBonus;

public final strictfp class Distracted extends AttackSpeedBonus {
    public Distracted() {
        super(-1f, 0f);
    }

    @Override public String getShortName() {
        return "Distracted";
    }

    @Override public String getDescription() {
        return "While playing with the pumpkin:";
    }
}
