package com.valdarix.ui.button;

import com.valdarix.h.ui.Button;
import com.valdarix.ui.Palette;

public final class ActionButton extends TextureButton {
    /**
     * @param textureName base texture name
     */
    public ActionButton(String textureName) {
        super(textureName);
        // Runs after the base constructor, so it replaces the .5 caption scale set there.
        label.setTextScale(.4f);
    }

    /**
     * Changes the caption color for the button state.
     *
     * @param button the button to update
     */
    @Override
    public final void update(Button button) {
        super.update(button);

        if (button.isEnabled()) {
            if (button.isPressed()) {
                label.setTextColor(Palette.buttonTextPressed);
            } else {
                label.setTextColor(Palette.buttonText);
            }
        } else {
            // The disabled check comes first, so a disabled button never shows the pressed caption
            // color.
            label.setTextColor(Palette.disabledText);
        }
    }
}
