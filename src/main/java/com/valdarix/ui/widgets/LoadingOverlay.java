/*
 * Full-screen loading cover: a black quad at 75% opacity sized to the world, with a spinner
 * centred on it, and the actor takes the background's size.
 */
package com.valdarix.ui.widgets;

import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.Services;
import com.valdarix.ui.Assets;

public final class LoadingOverlay extends FocusableActor {
    public LoadingOverlay() {
        ImageWidget bg = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        bg.setSize(Services.game.getWorldWidth(), Services.game.getWorldHeight());
        bg.setColor(Colors.BLACK);
        bg.setAlpha(0.75f);
        add(bg);

        // Spinner starts rotating in its own constructor, so no call is needed here.
        Spinner spinner = new Spinner();
        spinner.setX(Services.game.getWorldWidth() * 0.5f);
        spinner.setY(Services.game.getWorldHeight() * 0.5f);
        add(spinner);

        setSize(bg);
    }
}
