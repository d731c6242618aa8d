/*
 * Runs pooled projectiles that fly from one unit toward another. spawn takes a Projectile from the
 * pool and places it at the source unit. Each update moves every in-use projectile straight toward
 * its target's current position. When the projectile would reach the target, update calls the
 * arrival callback, finishes any attached effect and returns the projectile to the pool.
 * attachEffects is called separately and gives each projectile that has no effect one from a
 * factory.
 */
package com.valdarix.game.projectile;

import com.valdarix.collections.ObjectPool;
import com.valdarix.game.model.Unit;

public final strictfp class ProjectileManager {
    private final ObjectPool<Projectile> projectiles = new ObjectPool<>(Projectile::new, Projectile.class, 10);

    public final void spawn(
            ThrowableType type,
            Unit from,
            Unit target,
            float speed,
            ProjectileCallback onArrive
    ) {
        // Every field below is overwritten except effect, which update clears before release, so a
        // reused instance starts with no effect.
        final Projectile projectile = projectiles.obtain();
        projectile.x = from.getX();
        projectile.y = from.getY();
        projectile.speed = speed;
        projectile.from = from;
        projectile.target = target;
        // The next update only clears this flag, so the projectile stays at the source position
        // for one update before it moves.
        projectile.spawning = true;
        projectile.type = type;

        projectile.dirty = true;
        projectile.onArrive = onArrive;
    }

    public final void update(float deltaSeconds) {
        final Projectile[] projectiles = this.projectiles.getInUse();
        int projectilesCount = this.projectiles.getInUseCount();
        for (int i = 0; i < projectilesCount; ++i) {
            final Projectile projectile = projectiles[i];

            final boolean didUpdate;
            if (projectile.spawning) {
                projectile.spawning = false;
                didUpdate = true;
            } else {
                // The target's position is read again on every update, so the projectile follows a
                // moving unit. From the second update on, target must be non-null.
                final float dx = projectile.target.getX() - projectile.x;
                final float dy = projectile.target.getY() - projectile.y;
                final float distance = (float) StrictMath.sqrt(dx * dx + dy * dy);

                final float moveDistance = projectile.speed * deltaSeconds;
                // The division below runs only when distance is greater than moveDistance, so
                // distance is positive whenever moveDistance is not negative. Example: speed 10
                // and delta 0.5 give moveDistance 5. At distance 20, dx and dy are scaled by 0.25;
                // at distance 4 the projectile arrives instead.
                if (distance > moveDistance) {
                    final float velocity = moveDistance / distance;
                    final float xVelocity = dx * velocity;
                    final float yVelocity = dy * velocity;
                    projectile.x += xVelocity;
                    projectile.y += yVelocity;
                    projectile.dirty = true;
                    didUpdate = true;
                } else {
                    // Arrival does not move the projectile onto the target. onArrive must be
                    // non-null, and it runs before the effect is finished and the references are
                    // dropped.
                    projectile.onArrive.onArrive(projectile);
                    didUpdate = false;
                }
            }

            if (!didUpdate) {
                final Projectile projectileAfterUpdate = projectiles[i];
                if (projectileAfterUpdate.effect != null) {
                    projectileAfterUpdate.effect.finish();
                    projectileAfterUpdate.effect = null;
                }
                // The unit and callback references are dropped so that an idle pooled object holds
                // on to nothing.
                projectileAfterUpdate.from = null;
                projectileAfterUpdate.target = null;
                projectileAfterUpdate.onArrive = null;
                this.projectiles.release(projectiles[i]);
                // Stepping i and the count back makes the loop visit slot i again after the
                // release and stop one slot earlier.
                --i;
                --projectilesCount;
            }
        }
    }

    public final void attachEffects(EffectFactory factory) {
        final Projectile[] projectiles = this.projectiles.getInUse();
        final int projectilesCount = this.projectiles.getInUseCount();
        for (int i = 0; i < projectilesCount; ++i) {
            // A projectile that already has an effect keeps it, so calling this again adds no
            // duplicates.
            if (projectiles[i].effect == null) {
                projectiles[i].effect = factory.create(projectiles[i]);
            }
        }
    }

    public interface EffectFactory {
        ProjectileEffect create(Projectile projectile);
    }
}
