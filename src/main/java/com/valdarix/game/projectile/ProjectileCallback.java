/*
 * Called by ProjectileManager when a projectile reaches its target, just before that projectile is
 * released.
 */
package com.valdarix.game.projectile;

public interface ProjectileCallback {
    void onArrive(Projectile projectile);
}
