/*
 * Cultist spawn bonus with a fixed chance of 0.01 per stack.
 */
package com.valdarix.ability;

public final strictfp class CultistSpawnRare extends CultistSpawnBonus {

    public CultistSpawnRare() {
        super(0.01f);
    }
}
