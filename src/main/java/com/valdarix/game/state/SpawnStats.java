package com.valdarix.game.state;

/**
 * The chance that a wave is replaced by eldritch cultists, summed from the towers' bonuses.
 */
public final strictfp class SpawnStats {
    private float value;

    public void addValue(float amount) {
        value += amount;
    }

    public float getValue() {
        return value;
    }
}
