/*
 * An image that flickers its alpha while registered as an update listener, and fades in and out
 * with tweens. fadeIn tweens alpha from 0 to 1 and registers for updates only when the tween
 * completes. fadeOut stops the flicker, fades from the current alpha and, if asked, removes the
 * orb.
 */
package com.valdarix.e.particles;

import com.valdarix.Services;
import com.valdarix.h.listener.UpdateListener;
import com.valdarix.h.tween.Tween;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class Orb extends ImageWidget implements UpdateListener {
    private float phase;

    public Orb() {
        super(Services.ladderManager.load(Assets.mainTheme).getSprite("dol"));
        setColor(Palette.orb);
    }

    public final void addToLayer() {
        Services.updaters.register(this);
    }

    @Override
    public final void onUpdate(float time) {
        // Phase advances at a random rate between 0.5 and 1 times the elapsed time. Alpha then
        // swings between 0.7 when the cosine is -1 and 1.0 when it is 1.
        phase = (float) (phase + (Math.random() + 1) * 0.5 * time);
        setAlpha(0.7f + 0.3f * (0.5f * ((float) Math.cos(phase) + 1)));
    }

    public final void fadeOut(boolean remove) {
        // Unregistering first keeps onUpdate from overwriting the alpha the tween is fading.
        Services.updaters.unregister(this);

        Tween tween = Services.primaryStore.tween(this)
            .setDuration(1)
            .addTarget(new FloatTarget(getAlpha(), 0, this::setAlpha));

        if (remove) {
            tween.setCompleteListener(this::removeFromParent);
        }
    }

    public final void fadeIn() {
        Services.primaryStore.tween(this)
            .setDuration(0.4f)
            .addTarget(new FloatTarget(0, 1, this::setAlpha))
            .setCompleteListener(this::addToLayer);
    }
}
