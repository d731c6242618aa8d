/*
 * Cultist spawn bonus with a fixed chance of 0.05 per stack.
 */
package com.valdarix.ability;

public final strictfp class CultistSpawnCommon extends CultistSpawnBonus {

    public CultistSpawnCommon() {
        super(0.05f);
    }
}
