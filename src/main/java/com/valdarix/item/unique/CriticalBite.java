/*
 * A crit chance bonus whose base value is chosen once, when the object is built, from the
 * profile's version field.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Profile;
import com.valdarix.ability.CritChanceBonus;

public final strictfp class CriticalBite extends CritChanceBonus {
    public CriticalBite() {
        // Stronger bite from profile level 21 on
        super(
                Profile.getInstance().version >= 21 ? 0.20f : 0.15f,
                0f
        );
    }

    @Override public String getShortName() {
        return "Critical Bite";
    }
}
