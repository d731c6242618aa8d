/*
 * Builds a focusable dimming layer from a tinted, 70% opaque sprite, and can make a tap on it pop
 * a given screen.
 */
package com.valdarix.ui.transition;

import com.valdarix.Services;
import com.valdarix.ui.gesture.TapDetector;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.h.listener.TouchListener;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.Assets;
import com.valdarix.ui.screen.Screen;

public final class DimOverlay extends FocusableActor {

    public DimOverlay() {
        ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        background.setColor(Colors.OVERLAY);
        background.setAlpha(0.7f);
        // The quad is sized to 100 times the world in each direction, e.g. 48000 by 80000 for a
        // 480 by 800 world, so it reaches well past every edge.
        background.setSize(100 * Services.game.getWorldWidth(), 100 * Services.game.getWorldHeight());
        add(background);
        setSize(background);
    }

    public final void onTouchClose(Screen screen) {
        // Each tap the detector recognizes passes screen to popIfCurrent; calling this method
        // twice adds a second listener.
        TapDetector tapDetector = new TapDetector(event -> Services.screens.popIfCurrent(screen));
        onTouch.add((TouchListener) tapDetector::onTouch);
    }
}
