package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.Assets;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Small tinted frame around a number or short text. Its size follows the text, so callers read
 * getWidth after setText to align it.
 */
public final class CardBadge extends Group {
    /**
     * Frame colour of badges made without a tint (plain counts).
     */
    private static final int COUNT_TINT = Colors.fromRgb(0x2B1D12);
    private static final float PADDING_X = 10;
    private static final float PADDING_Y = 4;

    private final ImageWidget frame;
    private final Label label;
    private int value;

    public CardBadge() {
        this(COUNT_TINT);
    }

    public CardBadge(int tint) {
        frame = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        frame.setColor(tint);
        add(frame);

        label = new RichText(Services.ladderManager.getAsset(Assets.font));
        label.setPosition(PADDING_X, PADDING_Y);
        add(label);
        setFrameTint(tint);

        setText("");
    }

    /**
     * The frame is never narrower than it is high, so single digits sit in a square.
     */
    public void setText(String text) {
        label.setText(text);
        final float height = label.getLineHeight() + 2 * PADDING_Y;
        final float width = Math.max(height, label.getTextWidth() + 2 * PADDING_X);
        label.setX(Math.round(0.5f * (width - label.getTextWidth())));
        frame.setSize(width, height);
        setSize(width, height);
    }

    public void setValue(int value) {
        this.value = value;
        setText(Integer.toString(value));
    }

    /**
     * @return the last value given to setValue; setText leaves it unchanged
     */
    public int getValue() {
        return value;
    }

    /**
     * The number is white on the dark count frame and dark on the light tints (white, the rarity
     * colours), so it never vanishes into its frame.
     */
    public void setFrameTint(int tint) {
        frame.setColor(tint);
        label.setColor(tint == COUNT_TINT ? Colors.WHITE : COUNT_TINT);
    }
}
