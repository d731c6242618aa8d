/*
 * A dark speech-bubble button style that draws a quad background, a quad turned into a diamond
 * under it, and a centered label. The button calls attach to add the widgets. It calls update to
 * switch the fill color while pressed. It calls textChanged to lay everything out from the text
 * size. Text alone sets the size, because sizeChanged does nothing.
 */
package com.valdarix.h.ui;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;

public final class BubbleButtonStyle implements ButtonStyle {
    private static final int normalColor = Colors.fromHex(0x333333);
    private static final int pressedColor = Colors.fromHex(0x222222);
    private static final int textColor = Colors.fromHex(0xcccccc);

    private final ImageWidget background;
    private final ImageWidget arrow;
    private final Label label;

    public BubbleButtonStyle() {
        // Background
        background = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        background.setColor(normalColor);

        // Arrow
        arrow = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        arrow.setColor(normalColor);
        arrow.setPivot(0.5f, 0.5f);
        // A square quad rotated 45 degrees about its center becomes a diamond, so only part of it
        // sticks out past the background edge as a pointer.
        arrow.setRotation(45);
        arrow.setSize(14, 14);
        // The arrow is a child of background, so attach adds only background and label, and the
        // arrow moves with the background.
        background.add(arrow);

        // Label
        this.label = new RichText(Services.ladderManager.getAsset(Assets.fontSmall));
        this.label.setAlign(Align.CENTER);
        this.label.setColor(textColor);
    }

    @Override
    public final void attach(Button button) {
        button.add(background);
        button.add(this.label);
    }

    @Override
    public final void update(Button button) {
        if (button.isPressed()) {
            background.setColor(pressedColor);
            arrow.setColor(pressedColor);
        } else {
            background.setColor(normalColor);
            arrow.setColor(normalColor);
        }
    }

    @Override
    public final void sizeChanged(Button button) {
    }

    @Override
    public final void textChanged(Button button) {
        this.label.setText(button.getText());
        this.label.setWidth(this.label.getTextWidth());
        this.label.setX(12);
        this.label.setY(8);

        // The label sits at (12, 8), so this gives 12 units of margin left and right and 8 above
        // and below: a 100 by 20 text gives a 124 by 36 background.
        background.setWidth(this.label.getTextWidth() + 24);
        background.setHeight(this.label.getTextHeight() + 16);

        // Centers the diamond on the background edge at y equal to its height.
        arrow.setX(0.5f * background.getWidth());
        arrow.setY(background.getHeight());

        // The button takes the background's size.
        button.setSize(background);
    }
}
