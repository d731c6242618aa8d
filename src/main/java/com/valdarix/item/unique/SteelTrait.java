/*
 * A damage bonus built with 0.16 and 0.008, with an empty short name.
 */
package com.valdarix.item.unique;

import com.valdarix.ability.DamageBonus;

public final strictfp class SteelTrait extends DamageBonus {
    public SteelTrait() {
        super(0.16f, 0.008f);
    }

    @Override
    public String getShortName() {
        return "";
    }
}
