/*
 * Creep path ability that is never active, so updates and moves leave the creep where setPath
 * placed it.
 */
package com.valdarix.ability;

public final strictfp class StaticPathAbility extends RunningPathAbility {
    @Override
    protected final boolean isActive() {
        return false;
    }
}
