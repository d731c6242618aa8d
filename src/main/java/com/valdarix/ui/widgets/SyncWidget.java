/*
 * Shows a small sync status: a spinner with a text label. It is built hidden, fadeInSyncing shows
 * it in its syncing style and fades it in, showMessage swaps it to a static message style, and
 * fadeOut fades it away. Fades run as 0.5 s alpha tweens on the primary store.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class SyncWidget extends Group {
    private final Spinner spinner;
    private final Label statusLabel;

    public SyncWidget() {
        // The height is the spinner's height plus this padding.
        float padding = 24;

        spinner = new Spinner();
        spinner.setX(50);
        spinner.setY(28);
        add(spinner);

        statusLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        statusLabel.setX(86);
        statusLabel.setY(12);
        statusLabel.setWidth(200);
        add(statusLabel);

        // Stays hidden until fadeInSyncing makes it visible.
        setVisible(false);
        setHeight(spinner.getHeight() + padding);
    }

    public void fadeInSyncing() {
        statusLabel.setColor(Palette.syncText);
        statusLabel.setText("Synchronizing");
        spinner.setColor(Palette.syncSpinner);
        spinner.setSpinning(true);
        setVisible(true);

        // Always starts the fade from alpha 0, whatever the current alpha is.
        Services.primaryStore
                .tween(this)
                .setDuration(0.5f)
                .addTarget(new FloatTarget(0f, 1f, this::setAlpha));
    }

    public void fadeOut() {
        Services.primaryStore
                .tween(this)
                .setDuration(0.5f)
                .addTarget(new FloatTarget(getAlpha(), 0.0f, this::setAlpha));
    }

    /**
     * Only colours, text and spinning change here. Visibility and alpha stay as they are, so the
     * message is seen only after fadeInSyncing.
     */
    public void showMessage(String message) {
        statusLabel.setColor(Palette.syncMessageText);
        statusLabel.setText(message);
        spinner.setColor(Palette.syncMessageSpinner);
        spinner.setSpinning(false);
    }
}
