package com.valdarix.ui.widgets;

import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.services.Assets;
import com.valdarix.services.Game;
import com.valdarix.ui.Resources;

/**
 * A full-screen black backdrop at 75% with a spinner in the middle. The overlay takes the
 * backdrop's size, so it covers the whole screen.
 */
public final class LoadingOverlay extends FocusableActor {
    public LoadingOverlay() {
        ImageWidget bg = new ImageWidget(Assets.get(Resources.sharedTheme).region("quad"));
        bg.setSize(Game.getWidth(), Game.getHeight());
        bg.setColor(Colors.BLACK);
        bg.setAlpha(0.75f);
        add(bg);

        Spinner spinner = new Spinner();
        // Puts the spinner group's origin at the screen centre.
        spinner.setX(Game.getWidth() * 0.5f);
        spinner.setY(Game.getHeight() * 0.5f);
        add(spinner);

        setSize(bg);
    }
}
