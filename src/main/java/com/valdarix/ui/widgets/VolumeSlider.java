/*
 * Wraps a stretched stat bar slider with a centered caption of the form "<prefix> volume: N%".
 * Drags on the slider arrive as gesture callbacks. Each zoom value updates the bar and the caption
 * and passes a 0 to 100 integer to the volume listener, and the end of a gesture runs the back
 * action.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.listener.GestureListener;
import com.valdarix.h.tween.value.IntTarget;
import com.valdarix.h.ui.Slider;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class VolumeSlider extends Group implements GestureListener {
    private final String labelPrefix;
    private final IntTarget.IntConsumer volumeListener;
    private final Runnable onBack;
    private final Slider slider;
    private final Label label;

    public VolumeSlider(String labelPrefix, IntTarget.IntConsumer volumeListener, Runnable onBack, int initialValue) {
        this.labelPrefix = labelPrefix;
        this.volumeListener = volumeListener;
        this.onBack = onBack;

        slider = new Slider(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("skilltree-statbar-empty"), Services.ladderManager.getAsset(Assets.mainTheme).getSprite("skilltree-statbar-full"), 50, 0);
        slider.setScaleX(1.3f);
        slider.setScaleY(2f);
        add(slider);

        label = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        label.setTextColor(Palette.SLIDER_LABEL);
        label.setAlign(Align.CENTER);
        // Centers the caption over the scaled bar; for example, a bar 200 wide at scale 1.3 puts
        // it at x 130.
        label.setX(Math.round(0.5f * slider.getWidth() * slider.getScaleX()));
        label.setY(35);
        add(label);

        slider.valueChanged.add(this);

        setSize(slider);

        // The initial value is a percentage turned into a fraction, so 75 becomes 0.75. Only the
        // caption is set here; the volume listener is not called.
        slider.setProgress(0.01f * initialValue);
        updateLabel(initialValue);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onZoom(float zoom) {
        slider.setProgress(zoom);
        // The fraction is rounded to a whole percent, so 0.456 becomes 46, and the same value goes
        // to both the caption and the listener.
        int volume = Math.round(zoom * 100);
        updateLabel(volume);
        volumeListener.accept(volume);
    }

    private void updateLabel(int volume) {
        label.setText(labelPrefix + " volume: " + volume + "%");
    }

    @Override
    public void onEnd() {
        onBack.run();
    }
}
