package com.valdarix.item.unique;

import com.valdarix.ability.CritDamageBonus;

/**
 * Second ability of the Beheader: a crit damage bonus that grows with the tower's level.
 */
public final strictfp class BeheaderBonus extends CritDamageBonus {
    public BeheaderBonus() {
        super(0.5f, 0.01f);
    }

    public String getName() {
        return "Executioner";
    }
}
