/*
 * A damage bonus built with 2 and 0.01 that also lowers the owner's crit chance according to the
 * stack count. recalculate takes the crit chance away, and removeValue gives it back.
 */
package com.valdarix.item.unique;

import com.valdarix.ability.DamageBonus;
import com.valdarix.game.unit.Tower;

public final strictfp class TitanicTenderizer extends DamageBonus {
    /**
     * Holds the crit chance last taken from the owner, so that removeValue returns exactly that
     * amount.
     */
    private float bonus;

    public TitanicTenderizer() {
        super(2f, 0.01f);
    }

    @Override protected void recalculate() {
        super.recalculate();
        // Each stack lowers the owner's crit chance by 25%
        bonus = getCount() * 0.25f;
        getOwner().addCritChance(-bonus);
    }

    @Override protected void removeValue() {
        super.removeValue();
        getOwner().addCritChance(bonus);
        // Reset to zero so a repeated removal gives nothing more back.
        bonus = 0f;
    }

    @Override protected void attach(Tower tower) {
        super.attach(tower);
    }

    @Override
    public String getShortName() {
        return "Titanic Tenderizer";
    }

    @Override
    public String getDetails() {
        return context.percentWithSign(-0.25f) + " crit chance.\n" + super.getDetails();
    }
}
