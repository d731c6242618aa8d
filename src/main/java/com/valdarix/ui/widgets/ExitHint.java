/*
 * Builds a world-sized group once: a 60% black shade over the whole screen and one large centred
 * line of text in the vertical middle. It has no behaviour of its own, so whatever holds it
 * decides when it is shown and for how long.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Full-screen notice "Press back again to exit" over the main menu; the menu fades and removes it.
 */
public final class ExitHint extends Group {
    public ExitHint() {
        final float width = Services.game.getWorldWidth();
        final float height = Services.game.getWorldHeight();

        final ImageWidget shade = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        shade.setColor(Colors.BLACK);
        shade.setAlpha(0.6f);
        shade.setSize(width, height);
        add(shade);

        final Label label = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        label.setAlign(Align.CENTER);
        label.setColor(Palette.HIGHLIGHT);
        label.setWidth(width);
        label.setText("Press back again to exit");
        // The text height is known only after setText, so the vertical centring has to come after
        // it; rounding keeps the label on a whole pixel.
        label.setY(Math.round(0.5f * (height - label.getTextHeight())));
        add(label);

        setSize(width, height);
    }
}
