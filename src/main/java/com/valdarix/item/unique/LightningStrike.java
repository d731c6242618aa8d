/*
 * An instant-kill ability that takes its threshold from the base class and doubles it when the
 * owner is a LightningTower. The description formats the same threshold.
 */
package com.valdarix.item.unique;

import com.valdarix.game.model.ability.InstantKillAbility;
import com.valdarix.game.model.unit.LightningTower;

public final strictfp class LightningStrike extends InstantKillAbility {

    @Override protected float getThreshold() {
        float threshold = super.getThreshold();
        // Doubled when carried by this tower type
        if (getOwner() instanceof LightningTower) {
            threshold *= 2;
        }
        return threshold;
    }

    @Override public boolean isStackable() {
        return true;
    }

    public String getName() {
        return "Lightning Strike";
    }

    public String getDescription() {
        // The threshold is read when the text is built, so the percentage shown follows the
        // current owner.
        return "If Mjoelnir leaves a damaged creep with less than " + context.percent(getThreshold()) + "% health, it is killed.";
    }
}
