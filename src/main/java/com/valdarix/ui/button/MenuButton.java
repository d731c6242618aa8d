package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class MenuButton extends TextureButton {
    public MenuButton() {
        // Looks up menu-button-iu, menu-button-id and menu-button-disabled.
        this("menu-button");
    }

    /**
     * @param textureName base texture name
     */
    public MenuButton(String textureName) {
        super(textureName, Services.ladderManager.getAsset(Assets.mainTheme));
        label.setTextColor(Palette.menuButtonText);
        label.setTextScale(.45f);
    }

    /**
     * Offsets the caption while the button is pressed.
     *
     * @param button the button to update
     */
    @Override
    public final void update(Button button) {
        super.update(button);

        if (button.isPressed()) {
            // Shifts the caption by 1 on both axes while pressed, back to 0 on release.
            label.setX(1f);
            label.setY(1f);
        } else {
            label.setX(0f);
            label.setY(0f);
        }
    }
}
