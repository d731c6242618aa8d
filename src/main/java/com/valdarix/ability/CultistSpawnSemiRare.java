/*
 * Cultist spawn bonus with a fixed chance of 0.02 per stack.
 */
package com.valdarix.ability;

public final strictfp class CultistSpawnSemiRare extends CultistSpawnBonus {

    public CultistSpawnSemiRare() {
        super(0.02f);
    }
}
