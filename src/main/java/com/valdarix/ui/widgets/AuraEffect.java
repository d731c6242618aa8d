/*
 * Pulsing glow image, centred on the node's origin and drawn with Screen blending. Each frame its
 * scale swings between 0.9 and 1.1, while the group's alpha is tweened. The constructor starts at
 * alpha 0 and rises to 0.8 over 0.3 seconds.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.h.listener.UpdateListener;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.render.BlendMode;
import com.valdarix.ui.Assets;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;

/**
 * Pulsing glow drawn behind a tutorial hint. It fades in when created; fadeOut fades it away and
 * then removes and disposes it.
 */
public final class AuraEffect extends Group implements UpdateListener {
    private static final float MAX_ALPHA = 0.8f;

    private final ImageWidget glow;
    private float time;

    public AuraEffect() {
        glow = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("aura"));
        glow.setBlendMode(BlendMode.Screen);
        // The pivot of 0.5 centres the glow on this group's position.
        glow.setPivot(0.5f, 0.5f);
        add(glow);

        // Starting at 0 stops the first frame from flashing at full alpha before the tween runs.
        setAlpha(0);
        Services.primaryStore.tween(this)
                .setDuration(0.3f)
                .addTarget(new FloatTarget(0, MAX_ALPHA, this::setAlpha));
        Services.updaters.add(this);
    }

    @Override
    public void onUpdate(float delta) {
        time += delta;
        // One slow breath about every two seconds.
        glow.setScale(1.0f + 0.1f * (float) Math.sin(3 * time));
    }

    public void fadeOut() {
        // Clears any fade-in that is still running, so the two tweens do not both set alpha;
        // starting from getAlpha avoids a jump.
        Services.primaryStore.remove(this);
        Services.primaryStore.tween(this)
                .setDuration(0.3f)
                .addTarget(new FloatTarget(getAlpha(), 0, this::setAlpha))
                .setCompleteListener(() -> {
                    removeFromParent();
                    dispose();
                });
    }

    @Override
    public void dispose() {
        // Unless it is unregistered, onUpdate keeps running after the node has left the scene.
        Services.updaters.remove(this);
        super.dispose();
    }
}
