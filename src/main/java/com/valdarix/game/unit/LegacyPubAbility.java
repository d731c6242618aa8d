package com.valdarix.game.unit;

/**
 * The pub party of games before version 11, with a longer cooldown.
 */
public strictfp class LegacyPubAbility extends PubAbility {
    @Override
    public float getDuration() {
        return 90f;
    }
}
