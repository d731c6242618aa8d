/*
 * Something attached to a projectile; its finish is called when ProjectileManager releases that
 * projectile.
 */
package com.valdarix.game.projectile;

public interface ProjectileEffect {
    void finish();
}
