package com.valdarix.h.sprite;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Regions are keyed by name; adding an existing name replaces the earlier region.
 */
public class SpriteMap {
    private final Drawable drawable;
    private final Map<String, SpriteRegion> sprites = new LinkedHashMap<>();

    public SpriteMap(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Returns null for a name that was never added.
     */
    public final Drawable getSprite(String name) {
        return sprites.get(name);
    }

    /**
     * The index-th region in the order they were added, for sheets addressed by number; null if
     * there are not that many.
     */
    public final Drawable getDrawable(int index) {
        int i = 0;
        for (SpriteRegion region : sprites.values()) {
            if (i++ == index) return region;
        }
        return null;
    }

    public final void addSprite(String name, int x, int y, int width, int height) {
        addSprite(name, x, y, width, height, null);
    }

    public final void addSprite(String name, int x, int y, int width, int height, Margins trim) {
        sprites.put(name, new SpriteRegion(drawable, x, y, width, height, trim));
    }
}
