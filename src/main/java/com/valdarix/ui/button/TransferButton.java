/*
 * Adds a centered caption over the hud "transfer" image. attach sizes the caption to fill the
 * button, and textChanged copies the button text into it. After the parent's image tinting and
 * sounds, update colors the caption by enabled state.
 */
package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

/**
 * Image button with a caption, which switches caption color
 * on state changes.
 */
public final class TransferButton extends ImageLabelButton {
    /**
     * The button caption.
     */
    private final Label label;

    public TransferButton() {
        super(Services.ladderManager.getAsset(Assets.hudTheme).getSprite("transfer"));

        label = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        label.setAlign(Align.CENTER);
        label.setTextScale(.5f);
        // This widget scale applies on top of the 0.5 text scale, and attach compensates for it
        // when sizing.
        label.setScale(1.25f);
    }

    @Override
    public final void attach(Button button) {
        super.attach(button);

        button.add(label);
        // super.attach has already sized the button to the image. Dividing by the scale makes the
        // scaled caption cover exactly the button. For example, a 100-wide button gives a label
        // width of 80, which at scale 1.25 spans 100.
        label.setSize(button.getWidth() / label.getScaleX(), button.getHeight() / label.getScaleY());
    }

    @Override
    public final void textChanged(Button button) {
        super.textChanged(button);

        label.setText(button.getText());
    }

    @Override
    public final void update(Button button) {
        super.update(button);

        if (button.isEnabled()) {
            label.setTextColor(Palette.transferText);
        } else {
            label.setTextColor(Palette.disabledText);
        }
    }
}
