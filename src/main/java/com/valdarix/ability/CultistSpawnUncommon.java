/*
 * Cultist spawn bonus with a fixed chance of 0.03 per stack.
 */
package com.valdarix.ability;

public final strictfp class CultistSpawnUncommon extends CultistSpawnBonus {

    public CultistSpawnUncommon() {
        super(0.03f);
    }
}
