package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

/**
 * Simple image button, which renders a sprite by default
 * and switches images on state changes.
 */
public final class SpriteButton extends SoundButtonListener {
    /**
     * Sprite to render when button is up (default state).
     */
    private Drawable upImage;

    /**
     * Sprite to render when button is down.
     */
    private Drawable downImage;

    /**
     * Actual button image.
     */
    private ImageWidget image;

    /**
     * Creates a new sprite button.
     *
     * @param textureName base texture name
     */
    public SpriteButton(String textureName) {
        this(textureName, Services.ladderManager.getAsset(Assets.hudTheme));
    }

    /**
     * Creates a new sprite button.
     *
     * @param textureName base texture name within the spriteMap
     * @param spriteMap   the sprite map to take the texture from
     */
    public SpriteButton(String textureName, SpriteMap spriteMap) {
        // For a base name "play" this looks up "play-iu" and "play-id".
        upImage = spriteMap.getSprite(textureName + "-iu");
        downImage = spriteMap.getSprite(textureName + "-id");
        // The widget is built once here, not in attach, so every button this style is attached to
        // receives this same widget instance.
        image = new ImageWidget(upImage);
    }

    @Override
    public final void attach(Button button) {
        button.add(image);
        // The size is fixed to the up sprite; sizeChanged does nothing, so resizing the button
        // does not scale the image.
        button.setSize(image.getWidth(), image.getHeight());
    }

    @Override
    public final void update(Button button) {
        super.update(button);

        if (button.isPressed()) {
            image.setTexture(downImage);
        } else {
            image.setTexture(upImage);
        }
    }

    @Override
    public final void sizeChanged(Button button) {
        // a sprite button has always the same size as the underlying sprite
    }

    @Override
    public final void textChanged(Button button) {
        // nothing to do
    }
}
