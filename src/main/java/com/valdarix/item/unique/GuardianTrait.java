/*
 * An experience bonus built with 0.05 and 0.004, with an empty short name.
 */
package com.valdarix.item.unique;

import com.valdarix.ability.ExperienceBonus;

public final strictfp class GuardianTrait extends ExperienceBonus {
    public GuardianTrait() {
        super(0.05f, 0.004f);
    }

    @Override
    public String getShortName() {
        return "";
    }
}
