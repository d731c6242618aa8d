package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.board.IsoObject;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.ui.Assets;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.ProgressBar;

/**
 * Life bar that floats over a creep on the board. The creep view moves it every frame and sets
 * the remaining share of life; the fill turns from green to red as it empties.
 */
public final class HealthBar extends IsoObject {
    private static final float WIDTH = 48;
    private static final float HEIGHT = 6;
    private static final int FULL = Colors.fromRgb(0x44DD44);
    private static final int EMPTY = Colors.fromRgb(0xDD2222);

    private final ProgressBar fill;

    public HealthBar() {
        final ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        background.setColor(Colors.BLACK);
        background.setAlpha(0.6f);
        background.setSize(WIDTH, HEIGHT);
        add(background);

        fill = new ProgressBar(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        fill.setPosition(1, 1);
        fill.setSize(WIDTH - 2, HEIGHT - 2);
        add(fill);

        setSize(WIDTH, HEIGHT);
        // Centred over the creep, resting on its head.
        setPivot(0.5f, 1f);
        setProgress(1);
    }

    /**
     * @param progress remaining life as a share of the maximum, 0..1
     */
    public void setProgress(float progress) {
        final float p = Math.max(0, Math.min(1, progress));
        fill.setProgress(p);
        fill.setColor(Colors.interpolate(EMPTY, Colors.red(FULL) - Colors.red(EMPTY),
                Colors.green(FULL) - Colors.green(EMPTY), Colors.blue(FULL) - Colors.blue(EMPTY), 0, p));
    }
}
