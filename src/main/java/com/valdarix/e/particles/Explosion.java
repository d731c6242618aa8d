/*
 * Scatters blood decal images around the group's origin and fades each one out over four seconds.
 * Each decal gets a random offset, a random rotation and multiply blending. Large bursts use a
 * fixed radius of 70 and four times the count, and skip the scale-up that small bursts get.
 */
package com.valdarix.e.particles;

import com.valdarix.Services;
import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.atlas.TextureDrawable;
import com.valdarix.h.tween.Tween;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

public final class Explosion extends Group {
    private final Drawable texture;

    public Explosion() {
        texture = new TextureDrawable(Services.ladderManager.load(Assets.bloodDecal));
    }

    public final void burst(float x, float y, float radius, int intensity, boolean large) {
        if (large) {
            radius = 70;
            // Shifting left by 2 multiplies by four, so an intensity of 5 becomes 20 decals.
            intensity <<= 2;
        }

        for (int i = 0; i < intensity; ++i) {
            // Each offset lies within half the radius on each axis; radius 70 gives -35 to 35.
            float offsetX = 0f + radius * (0.5f - (float)Math.random());
            float offsetY = 0f + radius * (0.5f - (float)Math.random());

            ImageWidget decal = new ImageWidget(texture);
            decal.setPosition(offsetX, offsetY);
            decal.setRotation(360* (float)Math.random());
            decal.setBlendMode(BlendMode.Multiply);

            add(decal);

            Tween tween = Services.secondaryStore.tween(decal)
                    .setDuration(4)
                    .addTarget(new FloatTarget(1, 0, decal::setAlpha));

            // Small bursts also grow from half to full scale while they fade.
            if (!large) {
                tween.addTarget(new FloatTarget(0.5f, 1, decal::setScale));
            }
        }
    }
}
