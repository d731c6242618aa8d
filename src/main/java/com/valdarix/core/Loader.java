package com.valdarix.core;

import com.valdarix.Services;
import com.valdarix.board.Projectile;

/**
 * Static access to the projectile view pools.
 */
public final class Loader {
    private Loader() {
    }

    /**
     * Returns a finished projectile view to the pool of its kind.
     */
    public static void release(Projectile projectile) {
        Services.projectilePools.release(projectile);
    }
}
