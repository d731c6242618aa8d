/*
 * Uses a main-theme sprite as the button face and tints it by state. The active state has its own
 * pair of colors, separate from the normal pair. The constructor looks up the sprite once. attach
 * wraps it in a widget and sizes the button to it. update plays the inherited sounds and then
 * recolors.
 */
package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

/**
 * Text button, which switches text sprite color
 * on state changes.
 */
public final class PlainTextButton extends SoundButtonListener {
    private static final int normalColor = Colors.WHITE;

    private static final int pressedColor = Colors.rgb(0x999999);

    private static final int activeColor = Colors.rgb(0x555555);

    private static final int activePressedColor = Colors.rgb(0x333333);

    /**
     * Sprite to render.
     */
    private final Drawable font;

    /**
     * Actual button image.
     */
    private ImageWidget label;

    public PlainTextButton(String fontName) {
        // The lookup happens only once, and each later attach wraps this same sprite in a new
        // widget.
        this.font = Services.ladderManager.getAsset(Assets.mainTheme).getSprite(fontName);
    }

    @Override
    public final void attach(Button button) {
        label = new ImageWidget(font);

        button.add(label);
        button.setSize(label);
    }

    @Override
    public final void update(Button button) {
        super.update(button);

        // Enabled state is never checked here. Only active and pressed choose among the four
        // colors.
        if (button.isActive()) {
            if (button.isPressed()) {
                label.setColor(activePressedColor);
            } else {
                label.setColor(activeColor);
            }
        } else {
            if (button.isPressed()) {
                label.setColor(pressedColor);
            } else {
                label.setColor(normalColor);
            }
        }
    }

    @Override
    public final void sizeChanged(Button button) {
        // nothing to do
    }

    @Override
    public final void textChanged(Button button) {
        // nothing to do
    }
}
