/*
 * Presents a whole libGDX Texture as a Drawable: size, binding and handle come from the texture,
 * the UVs are UvRect.FULL and there is no trim. hit answers from a coarse transparency mask that
 * is cached in hitMask after the first call, which reads the texture's pixel data.
 */
package com.valdarix.h.sprite.atlas;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.Margins;
import com.valdarix.h.sprite.UvRect;

import java.util.BitSet;

public final class TextureDrawable implements Drawable {
    private final Texture texture;
    private BitSet hitMask;

    public TextureDrawable(Texture texture) {
        this.texture = texture;
        this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public final int getWidth() {
        return texture.getWidth();
    }

    @Override
    public final int getHeight() {
        return texture.getHeight();
    }

    @Override
    public final void bind() {
        texture.bind();
    }

    @Override
    public final Object getHandle() {
        return texture;
    }

    @Override
    public final UvRect getUv() {
        return UvRect.FULL;
    }

    @Override
    public final Margins getTrim() {
        return null;
    }

    @Override
    public final boolean hit(float x, float y) {
        // the mask holds one bit per 8x8 pixel block, built lazily on first use
        BitSet mask = hitMask != null ? hitMask : (hitMask = getHitmask(
                texture.getWidth() / 8,
                texture.getHeight() / 8,
                texture.getTextureData()));
        int mx = (int) (x / 8);
        int my = (int) (y / 8);
        // Sizes divide down, so a 100x60 texture gives a 12x7 grid; x 97 maps to column 12, which
        // lies outside it and counts as transparent.
        if (mx < 0 || mx >= texture.getWidth() / 8 || my < 0 || my >= texture.getHeight() / 8) return true;
        int index = mx + my * (texture.getWidth() / 8);
        if (index >= mask.size()) return true;
        return mask.get(index);
    }

    private static BitSet getHitmask(int w, int h, TextureData textureData) {
        BitSet hitMask = new BitSet(w * h);

        if (!textureData.isPrepared()) {
            textureData.prepare();
        }

        Pixmap pixmap = textureData.consumePixmap();
        Pixmap resizedPixmap = new Pixmap(w, h, pixmap.getFormat());
        // With blending off, the scaled copy takes source alpha directly instead of compositing it
        // onto the empty destination.
        resizedPixmap.setBlending(Pixmap.Blending.None);
        resizedPixmap.drawPixmap(pixmap,
                0, 0, pixmap.getWidth(), pixmap.getHeight(),
                0, 0, w, h
        );
        pixmap.dispose();
        pixmap = resizedPixmap;

        // set bits mark blocks whose alpha is below 10
        int i = 0;
        // Bits are filled row by row at index x + y * w, the same layout hit uses.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixmap.getPixel returns RGBA8888, so the lowest byte is alpha.
                int alpha = (pixmap.getPixel(x, y) & 0x000000ff);
                if (alpha < 10) hitMask.set(i);
                i++;
            }
        }

        pixmap.dispose();
        return hitMask;
    }
}
