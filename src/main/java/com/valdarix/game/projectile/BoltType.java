/*
 * Lists the two bolt kinds: plain and red lightning.
 */
package com.valdarix.game.projectile;

public strictfp enum BoltType {
    Lightning,
    RedLightning
}
