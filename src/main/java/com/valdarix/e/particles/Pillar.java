/*
 * An iso object built from an additive core image in the shared pillar colour and two full-width
 * fog images in the given colour. It starts fully transparent. fadeOut tweens alpha from 1 to 0 in
 * 0.3 s, not from the current alpha, and then removes it.
 */
package com.valdarix.e.particles;

import com.valdarix.Services;
import com.valdarix.board.IsoObject;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.render.BlendMode;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.ImageWidget;

public final class Pillar extends IsoObject {
    public Pillar(Drawable texture, int color) {
        super();

        // core
        ImageWidget image = new ImageWidget(texture);
        image.setColor(Colors.pillar);
        image.setScaleX(0.5f);
        // At half width, shifted a quarter of the texture width, the core covers the middle half
        // of the fog when it scales from its left edge. For a 40-wide texture, that is 20 wide
        // starting at x 10.
        image.setX(0.25f * texture.getWidth());
        image.setBlendMode(BlendMode.Add);
        add(image);

        // fog
        for (int i = 0; i < 2; ++i) {
            ImageWidget fog = new ImageWidget(texture);
            fog.setColor(color);
            fog.setBlendMode(BlendMode.Add);
            add(fog);
        }

        // A y scale of 10000 stretches the pillar far along the vertical axis, and size matches
        // one texture.
        setScaleY(10000);
        setSize(texture.getWidth(), texture.getHeight());
        setPivot(0.5f, 1);
        setAlpha(0);
    }

    public final void fadeOut() {
        Services.secondaryStore.tween(this)
                .setDuration(0.3f)
                .addTarget(new FloatTarget(1, 0, this::setAlpha))
                .setCompleteListener(this::removeFromParent);
    }
}
