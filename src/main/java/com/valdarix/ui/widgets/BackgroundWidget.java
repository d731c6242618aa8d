/*
 * Shows a single shared-theme background sprite inside a group that takes the sprite's size,
 * starting at the world height and stretched later through resize.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;

public final class BackgroundWidget extends Group {
    private final ImageWidget background;

    public BackgroundWidget() {
        this.background = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("background"));

        // IMPORTANT: Pixel Perfect
        background.setSnapToGrid(true);
        background.setHeight(Services.game.getWorldHeight());

        add(background);
        setSize(background);
    }

    public final void resize(int width, int height) {
        background.setWidth(width);
        background.setHeight(height);
        // The group's size is copied from the image after each change, so its bounds follow the
        // stretched background.
        setSize(background);
    }
}
