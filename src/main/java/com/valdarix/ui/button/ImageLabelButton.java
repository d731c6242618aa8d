/*
 * Tints a single image by button state. attach builds the image widget and sizes the button to it.
 * update recolors the image after the inherited sound handling. Subclasses build on attach, update
 * and textChanged, and update depends on attach having run first.
 */
package com.valdarix.ui.button;

import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;

/**
 * Image button, which switches image color
 * on state changes.
 */
public class ImageLabelButton extends SoundButtonListener {
    private static final int normalColor = Colors.WHITE;

    private static final int pressedColor = Colors.rgb(0x999999);

    private static final int disabledColor = Colors.rgb(0x666666);

    /**
     * Texture of the button image.
     */
    private final Drawable texture;

    /**
     * Actual button image.
     */
    private ImageWidget image;

    /**
     * @param texture image
     */
    public ImageLabelButton(Drawable texture) {
        this.texture = texture;
    }

    @Override
    public void attach(Button button) {
        // The widget is created here rather than in the constructor, so image stays null until
        // attach runs.
        image = new ImageWidget(texture);

        button.add(image);
        button.setSize(image);
    }

    @Override
    public void update(Button button) {
        super.update(button);

        // Disabled takes precedence, so a disabled button keeps disabledColor even while pressed.
        if (button.isEnabled()) {
            if (button.isPressed()) {
                image.setColor(pressedColor);
            } else {
                image.setColor(normalColor);
            }
        } else {
            image.setColor(disabledColor);
        }
    }

    @Override
    public final void sizeChanged(Button button) {
        // nothing to do
    }

    @Override
    public void textChanged(Button button) {
        // nothing to do
    }
}
