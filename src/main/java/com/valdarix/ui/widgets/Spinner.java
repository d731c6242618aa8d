/*
 * Rotating spinner icon that starts turning when built and keeps turning while visible. Rotation
 * runs as a chain of tweens, each starting the next when it finishes. Killing the image's tweens
 * stops it, and the spinning flag keeps a second chain from starting.
 */
package com.valdarix.ui.widgets;

import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.h.tween.easing.Linear;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.Services;
import com.valdarix.services.PrimaryStore;
import com.valdarix.ui.Palette;
import com.valdarix.ui.Assets;

public final class Spinner extends Group {
    private final ImageWidget spinner;
    private boolean spinning;

    public Spinner() {
        spinner = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("spinner"));
        // The pivot sits at the centre, so the image turns in place.
        spinner.setPivotX(0.5f);
        spinner.setPivotY(0.5f);
        setTint(Palette.SPINNER);
        add(spinner);

        setSize(spinner);
        setSpinning(true);
    }

    public final void setTint(int value) {
        spinner.setColor(value);
    }

    @Override
    public final void dispose() {
        setSpinning(false);
        // Spinning stops first, so the tween chain ends before the widget is disposed.
        super.dispose();
    }

    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        setSpinning(visible);
    }

    public final void setSpinning(boolean enabled) {
        // A call that repeats the current state does nothing, so no duplicate tween chain starts.
        if(spinning != enabled) {
            spinning = enabled;
            if(enabled) {
                spin();
            } else {
                PrimaryStore.kill(spinner);
            }
        }
    }

    private void spin() {
        // Each tween adds 180 degrees over 2 with linear easing, so a full turn takes 4. Starting
        // each tween from the current rotation keeps the motion continuous.
        PrimaryStore.tween(spinner)
                .setDuration(2f)
                .setEasing(Linear.instance)
                .addTarget(new FloatTarget(spinner.getRotation(), spinner.getRotation() + 180, spinner::setRotation))
                .setCompleteListener(this::spin);
    }

    public final void fadeIn() {
        // Fades change only alpha, from its current value over 0.4, and leave spinning unaffected.
        PrimaryStore.tween(this)
                .setDuration(0.4f)
                .addTarget(new FloatTarget(getAlpha(), 1f, this::setAlpha));
    }

    public final void fadeOut() {
        PrimaryStore.tween(this)
                .setDuration(0.4f)
                .addTarget(new FloatTarget(getAlpha(), 0f, this::setAlpha));
    }
}
