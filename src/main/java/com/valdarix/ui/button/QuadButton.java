/*
 * Stretches the shared-theme "quad" sprite to a fixed size and draws it with multiply blending as
 * a tint layer. After the inherited sound handling, update recolors it from the active and pressed
 * state.
 */
package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.render.BlendMode;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

/**
 * Quad button, which tints a multiplied quad
 * on state changes.
 */
public final class QuadButton extends SoundButtonListener {
    private static final int pressedColor = Colors.parse("#c6c6c6");

    private static final int activeColor = Colors.parse("#999999");

    private static final int activePressedColor = Colors.parse("#666666");

    /**
     * Actual button image.
     */
    private ImageWidget image;

    @Override
    public final void attach(Button button) {
        image = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        // This size is set before the button is sized from the image, so every QuadButton is 150
        // by 120 whatever the sprite's own size.
        image.setWidth(150f);
        image.setHeight(120f);
        // Under multiply blending, the white used in the idle state leaves whatever lies beneath
        // unchanged.
        image.setBlendMode(BlendMode.Multiply);

        button.add(image);
        button.setSize(image);
    }

    @Override
    public final void update(Button button) {
        super.update(button);

        // As in PlainTextButton, enabled state is ignored. Active picks activeColor or
        // activePressedColor, and otherwise pressedColor or white is used.
        if (button.isActive()) {
            if (button.isPressed()) {
                image.setColor(activePressedColor);
            } else {
                image.setColor(activeColor);
            }
        } else {
            if (button.isPressed()) {
                image.setColor(pressedColor);
            } else {
                image.setColor(Colors.WHITE);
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
