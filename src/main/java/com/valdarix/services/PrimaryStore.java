package com.valdarix.services;

import com.valdarix.Services;
import com.valdarix.h.tween.Tween;

/**
 * Static access to the primary tween manager, which runs on real frame time.
 */
public final class PrimaryStore {
    private PrimaryStore() {
    }

    /**
     * Starts a tween on the target, replacing one it already has.
     */
    public static Tween tween(Object target) {
        return Services.primaryStore.tween(target);
    }

    /**
     * Stops the target's tween without calling its complete listener.
     */
    public static void kill(Object target) {
        Services.primaryStore.remove(target);
    }
}
