/*
 * Holds one pooled projectile's position, speed, source and target units and arrival callback.
 * ProjectileManager fills it on spawn, moves it each update and clears its references on release.
 */
package com.valdarix.game.projectile;

import com.valdarix.game.model.Unit;

public final strictfp class Projectile {
    public float x, y;
    public float speed;
    public Unit from;
    public Unit target;
    public boolean spawning;
    public volatile boolean dirty;
    public ProjectileCallback onArrive;

    public ThrowableType type;
    public transient ProjectileEffect effect;
}
