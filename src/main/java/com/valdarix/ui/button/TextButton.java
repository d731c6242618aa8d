package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

/**
 * Text button, which renders static pre-rendered text.
 */
public final class TextButton extends SoundButtonListener {
    private static final int pressedColor = Colors.parse("#999999");

    /**
     * Sprite name of the text to render.
     */
    private final String text;

    /**
     * Actual button image.
     */
    private ImageWidget label;

    /**
     * @param text sprite name of the text to render
     */
    public TextButton(String text) {
        this.text = text;
    }

    @Override
    public final void attach(Button button) {
        // The label is only created here, so update and sizeChanged must not run before attach.
        label = new ImageWidget(Services.ladderManager.getAsset(Assets.hudTheme).getSprite(text));
        button.add(label);
        // The button takes the sprite's size; a later resize stretches the label to match through
        // sizeChanged.
        button.setSize(label.getWidth(), label.getHeight());
        button.setPivot(.5f, .5f);
    }

    @Override
    public final void update(Button button) {
        super.update(button);
        if (button.isPressed()) {
            label.setColor(pressedColor);
        } else {
            label.setColor(Colors.WHITE);
        }
    }

    @Override
    public final void sizeChanged(Button button) {
        label.setSize(button.getWidth(), button.getHeight());
    }

    @Override
    public final void textChanged(Button button) {
        // nothing to do
    }
}
