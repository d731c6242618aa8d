/*
 * Asset descriptor for a Texture file; it implements Drawable without overriding anything, so
 * Drawable's defaults, which throw UnsupportedOperationException, apply.
 */
package com.valdarix.h.sprite.atlas;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.valdarix.h.sprite.Drawable;

public final class TextureDescriptor extends AssetDescriptor<Texture> implements Drawable {
    public TextureDescriptor(FileHandle file) {
        super(file, Texture.class);
    }
}
