/*
 * Cultist spawn bonus fixed at 0.04 that takes no constructor arguments.
 */
package com.valdarix.ability;

public final strictfp class BaseBonus extends CultistSpawnBonus {
    public BaseBonus() {
        super(0.04f);
    }
}
