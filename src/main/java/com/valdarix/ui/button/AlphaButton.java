/*
 * Makes a caller-supplied label the button's whole face. attach sizes the button to that label,
 * textChanged copies the button text into it, and update sets its opacity by state after the
 * inherited press and release sounds.
 */
package com.valdarix.ui.button;

import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Label;

public final class AlphaButton extends SoundButtonListener {
    private Label content;

    public AlphaButton(Label content) {
        this.content = content;
    }

    @Override
    public final void attach(Button button) {
        button.add(content);
        button.setWidth(content.getWidth());
        // The height comes from the label's text height, not from its widget height.
        button.setHeight(content.getTextHeight());
    }

    @Override
    public final void update(Button button) {
        super.update(button);

        if (button.isEnabled()) {
            if (button.isPressed()) {
                content.setAlpha(0.8f);
            } else {
                content.setAlpha(1.0f);
            }
        } else {
            // Disabled is checked before pressed, so a disabled button stays at half opacity even
            // while pressed.
            content.setAlpha(0.5f);
        }
    }

    @Override
    public final void sizeChanged(Button button) {
        // nothing to do
    }

    @Override
    public final void textChanged(Button button) {
        content.setText(button.getText());
    }
}
