package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.SpriteMap;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;

/**
 * Button with a caption, which switches sprite and color
 * on state changes.
 */
public class TextureButton extends SoundButtonListener {
    private static final int normalColor = Colors.WHITE;

    private static final int pressedColor = Colors.rgb(0x999999);

    /**
     * Sprite to render when button is up (default state).
     */
    private Drawable upTexture;

    /**
     * Sprite to render when button is down.
     */
    private Drawable downTexture;

    /**
     * Sprite to render when button is disabled.
     */
    private Drawable disabledTexture;

    /**
     * Actual button image.
     */
    private ImageWidget image;

    /**
     * The button caption.
     */
    protected final Label label;

    /**
     * Creates a new sprite button.
     *
     * @param textureName base texture name
     */
    public TextureButton(String textureName) {
        this(textureName, Services.ladderManager.getAsset(Assets.sharedTheme));
    }

    /**
     * Creates a new sprite button.
     *
     * @param textureName base texture name within the spriteMap
     * @param spriteMap   the sprite map to take the texture from
     */
    public TextureButton(String textureName, SpriteMap spriteMap) {
        upTexture = spriteMap.getSprite(textureName + "-iu");
        downTexture = spriteMap.getSprite(textureName + "-id");
        // Either the down or the disabled sprite may be null, and update falls back for each.
        disabledTexture = spriteMap.getSprite(textureName + "-disabled");
        image = new ImageWidget(upTexture);

        label = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        label.setAlign(Align.CENTER);
        label.setTextScale(.5f);
    }

    @Override
    public final void attach(Button button) {
        // The label is added after the image, and sized to it, so the centered caption spans the
        // whole image.
        button.add(image);
        button.add(label);
        label.setSize(image);
        button.setSize(image);
    }

    @Override
    public void update(Button button) {
        super.update(button);

        // Reset to white every update, so the pressed tint used without a down sprite does not
        // persist after release.
        image.setColor(normalColor);
        if (button.isEnabled()) {
            if (button.isPressed()) {
                // Without a down sprite the current texture stays and is tinted grey instead.
                if (downTexture != null) {
                    image.setTexture(downTexture);
                } else {
                    image.setColor(pressedColor);
                }
            } else {
                image.setTexture(upTexture);
            }
        } else if (disabledTexture != null) {
            image.setTexture(disabledTexture);
        } else {
            // Without a disabled sprite a disabled button shows the up sprite, untinted.
            image.setTexture(upTexture);
        }
    }

    @Override
    public final void sizeChanged(Button button) {
        // nothing to do
    }

    @Override
    public final void textChanged(Button button) {
        label.setText(button.getText());
    }
}
