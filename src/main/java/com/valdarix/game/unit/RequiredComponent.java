package com.valdarix.game.unit;

import com.valdarix.ability.TimedBonus;

/**
 * Mr Iron's construction: while it is being built the tower does not attack (ComponentGate), and
 * clicking starts the next construction once the last one is done.
 */
public strictfp class RequiredComponent extends TimedBonus {
    @Override
    public float getDuration() {
        return 30f;
    }

    /**
     * @return True, once the construction is finished.
     */
    public boolean isMet() {
        return isComplete();
    }

    @Override
    protected void onAttach(Tower target) {
        super.onAttach(target);
        startTimer();
    }
}
