package com.valdarix.h.sprite;

import java.util.HashMap;
import java.util.Map;

/**
 * Regions are keyed by name; adding an existing name replaces the earlier region.
 */
public class SpriteMap {
    private final Drawable drawable;
    private final Map<String, SpriteRegion> sprites = new HashMap<>();

    public SpriteMap(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Returns null for a name that was never added.
     */
    public final Drawable getSprite(String name) {
        return sprites.get(name);
    }

    public final void addSprite(String name, int x, int y, int width, int height) {
        addSprite(name, x, y, width, height, null);
    }

    public final void addSprite(String name, int x, int y, int width, int height, Margins trim) {
        sprites.put(name, new SpriteRegion(drawable, x, y, width, height, trim));
    }
}
