/*
 * Lays out a row as wide as the world and 88 high. The big title starts 32 from the left, and the
 * smaller value is right-aligned within a width that stops before the accessory arrow. Both labels
 * are centred vertically once, in the constructor, and setInfo only replaces their texts.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Full-width table row "title ... value" that opens a sub-screen when tapped (onClick).
 */
public final class InfoRow extends TableCell {
    private static final float ROW_HEIGHT = 88;
    private static final float MARGIN = 32;

    private final Label titleLabel;
    private final Label valueLabel;

    public InfoRow() {
        titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        titleLabel.setColor(Palette.HEADLINE);
        titleLabel.setX(MARGIN);
        add(titleLabel);

        valueLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        valueLabel.setColor(Palette.BODY);
        valueLabel.setAlign(Align.RIGHT);
        add(valueLabel);

        setWidth(Services.game.getWorldWidth());
        setHeight(ROW_HEIGHT);
        // The value ends left of the accessory arrow, which sits 32 inside the right edge.
        valueLabel.setWidth(getWidth() - 2 * MARGIN - 48);
        // Line height is used, not text height, so the centring still holds for whatever text
        // setInfo sets later.
        titleLabel.setY(Math.round(0.5f * (ROW_HEIGHT - titleLabel.getLineHeight())));
        valueLabel.setY(Math.round(0.5f * (ROW_HEIGHT - valueLabel.getLineHeight())));
    }

    public void setInfo(String title, String value) {
        titleLabel.setText(title);
        valueLabel.setText(value);
    }
}
