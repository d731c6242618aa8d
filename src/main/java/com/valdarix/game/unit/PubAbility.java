package com.valdarix.game.unit;

import com.valdarix.ability.TimedBonus;
import com.valdarix.events2.TimedBoost;

/**
 * The pub party: when clicked, every tower gets a damage boost for a while (TimedBoost), and the
 * party is ready again after the cooldown.
 */
public strictfp class PubAbility extends TimedBonus {
    @Override
    public float getDuration() {
        return 60f;
    }

    @Override
    public void advance() {
        if (!isComplete()) return;
        getOwner().progressListeners.remove(this);
        new TimedBoost().start();
        startTimer();
    }

    @Override
    protected void onAttach(Tower target) {
        super.onAttach(target);
        register();
    }

    @Override
    public String getDescription() {
        return "Pub Party";
    }

    @Override
    public String getShortName() {
        return "Every tower deals more damage for 18 seconds, more with every pub.";
    }
}
