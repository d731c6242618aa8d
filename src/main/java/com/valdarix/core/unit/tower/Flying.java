package com.valdarix.core.unit.tower;

import com.valdarix.ability.TimedBonus;
import com.valdarix.game.unit.Tower;

/**
 * The phoenix's rebirth: the tower flies off for a while and comes back reborn. Clicking sends it
 * off again once it is back.
 */
public strictfp class Flying extends TimedBonus {
    @Override
    public float getDuration() {
        return 10f;
    }

    @Override
    protected void onAttach(Tower target) {
        super.onAttach(target);
        startTimer();
    }
}
