/*
 * Adds a counter badge to the image button. attach places a counter sprite over the icon.
 * textChanged reads the button text as a number and picks which counter sprite to show.
 */
package com.valdarix.ui.button;

import com.valdarix.Services;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

public final class QuestsButton extends ImageLabelButton {
    private ImageWidget counterLabel;

    public QuestsButton() {
        super(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("quests-button-iu"));
    }

    @Override
    public final void attach(Button button) {
        super.attach(button);

        // The badge shows zero until the first text change.
        counterLabel = new ImageWidget(counterText(0));
        counterLabel.setPosition(28f, 26f);
        button.add(counterLabel);
    }

    /**
     * Syncs text with label.
     *
     * @param button the button
     */
    @Override
    public final void textChanged(Button button) {
        int count = parseCount(button.getText());
        counterLabel.setTexture(counterText(count));
    }

    private static int parseCount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Text that is not a whole number, whether null or empty, falls back to zero.
            return 0;
        }
    }

    private static Drawable counterText(int count) {
        // Clamps the count to 0..3. For example, 7 gives "quests-counter-3" and -2 gives
        // "quests-counter-0", so only four sprites are ever requested.
        count = Math.max(0, Math.min(3, count));
        return Services.ladderManager.getAsset(Assets.mainTheme).getSprite("quests-counter-" + count);
    }
}
