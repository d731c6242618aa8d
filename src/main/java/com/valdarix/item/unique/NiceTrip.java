/*
 * An attack speed bonus built with 0.2 and 0.01. For profiles below version 17 it also removes 0.2
 * damage from the tower while attached. attach and detach each check the version on their own, so
 * they balance only if the version stays on the same side of 17 between the two calls.
 */
package com.valdarix.item.unique;

import com.valdarix.game.Profile;
import com.valdarix.ability.AttackSpeedBonus;
import com.valdarix.game.unit.Tower;

public final strictfp class NiceTrip extends AttackSpeedBonus {
    public NiceTrip() {
        super(.2f, .01f);
    }

    @Override protected void attach(Tower tower) {
        super.attach(tower);

        // Below profile level 17 the trip also costs damage
        if (Profile.getInstance().version < 17) {
            tower.addDamage(-0.2f);
        }
    }

    @Override protected void detach(Tower tower) {
        if (Profile.getInstance().version < 17) {
            tower.addDamage(0.2f);
        }

        // The base detach runs last, mirroring attach, where the base runs first.
        super.detach(tower);
    }

    @Override public String getShortName() {
        return "A Nice Trip";
    }

    @Override public String getDetails() {
        return context.percentWithSign(-0.2f) + " damage.\n" + super.getDetails();
    }
}
