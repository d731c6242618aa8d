/*
 * Draws a projectile that flies from its source toward a moving target on an arc. init copies the
 * start position from the spec and works out the straight-line distance and arc height. Each
 * update steps toward the target's current position by speed times game delta and sets the height
 * along the arc. After finish() the next update hands the object to Loader.release and detaches
 * it.
 */
package com.valdarix.board;

import com.valdarix.core.CurrentScene;
import com.valdarix.core.Loader;
import com.valdarix.game.projectile.ProjectileEffect;
import com.valdarix.game.projectile.ThrowableType;

public class Projectile extends IsoObject implements ProjectileEffect {
    private com.valdarix.game.projectile.Projectile spec;
    protected float dirX;
    protected float dirY;
    private float totalDistance;
    private float arcHeight;
    private ThrowableType kind;
    private boolean finished;

    public void init(com.valdarix.game.projectile.Projectile effect) {
        this.spec = effect;
        this.isoX = effect.x;
        this.isoY = effect.y;
        // Starts at the source view's height, or at 0 when the source has no view.
        if (effect.from.pathNode != null) {
            this.isoZ = ((UnitView) effect.from.pathNode).isoZ;
        } else {
            this.isoZ = 0;
        }
        final float projectileDistanceX = spec.target.getX() - spec.x;
        final float projectileDistanceY = spec.target.getY() - spec.y;
        totalDistance = (float) Math.sqrt(projectileDistanceX * projectileDistanceX + projectileDistanceY * projectileDistanceY);
        // The arc peaks at half the start distance, so a distance of 4 gives an extra height of 2.
        arcHeight = totalDistance * 0.5f;
        kind = effect.type;
        // Reset here, so an instance passed to init again starts unfinished.
        finished = false;
    }

    /**
     * moves the projectile towards its target on an arc
     */
    @Override
    public void update() {
        if (finished) {
            Loader.release(this);
            removeFromParent();
            return;
        }

        // Takes a position change made on the spec once, then clears the flag.
        if (spec.dirty) {
            this.isoX = spec.x;
            this.isoY = spec.y;
            spec.dirty = false;
        }

        final float targetDistanceX = spec.target.getX() - isoX;
        final float targetDistanceY = spec.target.getY() - isoY;
        final float targetDistance = (float) Math.sqrt(targetDistanceX * targetDistanceX + targetDistanceY * targetDistanceY);
        final float movement = spec.speed * CurrentScene.getGameDelta();
        // When the target is within one step, nothing moves and the height stays put until
        // finish() is called.
        if (targetDistance > movement) {
            dirX = targetDistanceX / targetDistance;
            dirY = targetDistanceY / targetDistance;
            isoX += dirX * movement;
            isoY += dirY * movement;

            float currentHeight;
            if (spec.target.pathNode != null && spec.from.pathNode != null) {
                // t runs from 1 at the start to 0 at the target, so the blend goes from the source
                // height to the target height.
                float t = targetDistance / totalDistance;

                if (t < 0) {
                    t = 0;
                }
                if (t > 1) {
                    t = 1;
                }

                currentHeight = ((UnitView) spec.from.pathNode).isoZ * t + ((UnitView) spec.target.pathNode).isoZ * (1f - t);
                // Adds a parabola on top of the linear height blend. t = 0.5 adds arcHeight,
                // and t = 0 or 1 adds nothing.
                currentHeight += arcHeight * (1f - 4f * (t - .5f) * (t - .5f));
            } else {
                // Without both views the height stays at its current value.
                currentHeight = this.isoZ;
            }
            isoZ = currentHeight;
        }
    }

    @Override
    public final void finish() {
        finished = true;
    }

    public final ThrowableType getKind() {
        return kind;
    }
}
