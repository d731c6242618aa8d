/*
 * A Group that displays one Drawable and resizes itself to that drawable's width and height
 * whenever a non-null one is set.
 */
package com.valdarix.ui.widget;

import com.badlogic.gdx.graphics.Texture;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.atlas.TextureDrawable;

public class ImageWidget extends Group {

    private Drawable texture;
    private boolean pixelPerfect;

    public ImageWidget() {
    }

    public ImageWidget(Texture texture) {
        this(new TextureDrawable(texture));
    }

    public ImageWidget(Drawable drawable) {
        // Only the constructor rejects null. The no-argument constructor leaves the texture unset.
        if (drawable == null) throw new IllegalArgumentException("Texture must not be null when passed via constructor");
        setTexture(drawable);
    }

    public final void setTexture(Drawable drawable) {
        texture = drawable;
        // Setting null keeps the previous size.
        if (texture != null) setSize(texture.getWidth(), texture.getHeight());
    }

    public Drawable getTexture() {
        return texture;
    }

    public final void setPixelPerfect(boolean pixelPerfect) {
        this.pixelPerfect = pixelPerfect;
    }

    @Override
    public boolean hitTestLocal(float localX, float localY) {
        if (pixelPerfect) {
            if (!texture.hit(localX, localY)) return true;
        } else {
            return super.hitTestLocal(localX, localY);
        }
        return false;
    }
}
