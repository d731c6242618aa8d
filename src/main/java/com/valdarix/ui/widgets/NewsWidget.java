/*
 * Holds a banner group that starts hidden at y 0, inside the widget's own bounds, and moves it
 * with tweens on Services.primaryStore. showNews sets the text and slides the banner to y
 * -BANNER_HEIGHT with ease-out. hide slides it back to 0 with ease-in and hides it at the end.
 * Both first remove any tween already running on the banner, so a show during a hide, or the
 * reverse, starts from wherever the banner is now.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.tween.easing.QuadIn;
import com.valdarix.h.tween.easing.QuadOut;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ladder.entities.SynchronizePlayerResponseNews;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * News banner of the main menu. The widget sits on the bottom edge of the screen; the banner
 * slides up above that edge to show a news item and back down to hide.
 */
public final class NewsWidget extends Group {
    private static final float BANNER_HEIGHT = 56;
    private static final float DURATION = 0.4f;
    private static final float TEXT_MARGIN = 20;

    private final Group banner = new Group();
    private final Label textLabel;

    public NewsWidget() {
        final float width = Services.game.getWorldWidth();

        final ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        background.setColor(Colors.BLACK);
        background.setAlpha(0.6f);
        background.setSize(width, BANNER_HEIGHT);
        banner.add(background);

        // Left-aligned with a margin: the relic counter covers the right end of the bar.
        textLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        textLabel.setAlign(Align.LEFT);
        textLabel.setColor(Palette.HIGHLIGHT);
        textLabel.setX(TEXT_MARGIN);
        textLabel.setWidth(width - 2 * TEXT_MARGIN);
        textLabel.setY(Math.round(0.5f * (BANNER_HEIGHT - textLabel.getLineHeight())));
        banner.add(textLabel);

        // The banner stays hidden until the first showNews; hide reads this flag and does nothing
        // when no news is visible.
        banner.setVisible(false);
        add(banner);
        setSize(width, BANNER_HEIGHT);
    }

    public void showNews(SynchronizePlayerResponseNews news) {
        textLabel.setText("News: " + news.text);
        banner.setVisible(true);
        // Calling showNews again while the banner is up restarts the slide from its current y, so
        // the text changes at once and the banner ends in the same place.
        Services.primaryStore.remove(banner);
        Services.primaryStore.tween(banner)
                .setDuration(DURATION)
                .setEasing(QuadOut.instance)
                .addTarget(new FloatTarget(banner.getY(), -BANNER_HEIGHT, banner::setY));
    }

    public void hide() {
        if (!banner.isVisible()) {
            return;
        }
        Services.primaryStore.remove(banner);
        // The visible flag is cleared in the completion listener, so the banner is still drawn
        // while it slides down.
        Services.primaryStore.tween(banner)
                .setDuration(DURATION)
                .setEasing(QuadIn.instance)
                .addTarget(new FloatTarget(banner.getY(), 0, banner::setY))
                .setCompleteListener(() -> banner.setVisible(false));
    }
}
