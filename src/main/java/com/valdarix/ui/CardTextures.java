package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.game.Card;
import com.valdarix.h.sprite.Drawable;

/**
 * Card backgrounds and the colours of the highlight layers drawn over table cells.
 */
public final class CardTextures {
    /**
     * Colour of the pressed highlight quad, drawn with the Screen blend mode.
     */
    public static final int HIGHLIGHT_TEXTURE = Colors.fromRgb(0x505050);
    /**
     * Colour of the highlight quad of the active cell.
     */
    public static final int ACTIVE_TEXTURE = Colors.fromRgb(0x604820);
    /**
     * Tint of the active cell's background patch.
     */
    public static final int ACTIVE_TINT = Colors.fromRgb(0x806030);

    private CardTextures() {
    }

    /**
     * @return the light background for cards of the Light element, the plain one for the others
     */
    public static Drawable background(Card card) {
        return Services.ladderManager.getAsset(Assets.sharedTheme).getSprite(card.isLight() ? "card-light" : "card");
    }
}
