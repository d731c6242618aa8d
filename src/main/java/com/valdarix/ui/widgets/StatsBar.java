/*
 * Runs the in-game stats bar, which shows the local player's gold, the scene progress as a
 * coloured percentage, and the level clock as current/total. The constructor reads the current
 * scene, fills every label once, then registers the bar on the scene's index, refresh and resize
 * events and on the player's gold-drop signal. Each callback redraws only the labels it affects. A
 * scene must exist when the bar is built.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.simulation.Config;
import com.valdarix.simulation.listeners.GoldDropListener;
import com.valdarix.events.IndexListener;
import com.valdarix.simulation.listeners.RefreshListener;
import com.valdarix.simulation.listeners.ResizeListener;
import com.valdarix.simulation.systems.Clock;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class StatsBar extends Group implements RefreshListener, GoldDropListener, ResizeListener, IndexListener {
    /**
     * Per-channel differences between the progress start and end colours are computed once, so
     * each update only interpolates from the start colour.
     */
    private static final float redDelta = Colors.getRed(Palette.progressEnd) - Colors.getRed(Palette.progressStart);
    private static final float greenDelta = Colors.getGreen(Palette.progressEnd) - Colors.getGreen(Palette.progressStart);
    private static final float blueDelta = Colors.getBlue(Palette.progressEnd) - Colors.getBlue(Palette.progressStart);
    private static final float alphaDelta = Colors.getAlpha(Palette.progressEnd) - Colors.getAlpha(Palette.progressStart);

    /**
     * The clock is the game's level counter that updateClock reads on every refresh.
     */
    private final Clock clock;
    private final Label goldLabel;
    private final Label progressLabel;
    private final Label clockLabel;

    public StatsBar() {
        clock = Services.currentScene.getGame().levels;

        ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.hudTheme).getSprite("stats-bar"));
        add(background);

        {
            // A tier with no crown sprite adds no crown.
            String name = Config.tier.crown;
            if (name != null) {
                ImageWidget crownImage = new ImageWidget(Services.ladderManager.getAsset(Assets.hudTheme).getSprite(name));
                crownImage.setPosition(4, 4);
                add(crownImage);
            }
        }

        goldLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        goldLabel.setColor(Palette.goldText);
        goldLabel.setAlign(Align.CENTER);
        goldLabel.setX(60);
        goldLabel.setY(11);
        goldLabel.setWidth(170);
        add(goldLabel);

        progressLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        progressLabel.setColor(Palette.progressEnd);
        progressLabel.setAlign(Align.CENTER);
        progressLabel.setX(300);
        progressLabel.setY(goldLabel.getY());
        progressLabel.setWidth(100);
        add(progressLabel);

        clockLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        clockLabel.setColor(Palette.clockText);
        clockLabel.setAlign(Align.CENTER);
        clockLabel.setX(468);
        clockLabel.setY(goldLabel.getY());
        clockLabel.setWidth(goldLabel.getWidth());
        add(clockLabel);

        // The first values are set here because the listeners only fire on later changes.
        updateProgress();
        goldLabel.setText(Services.formatter.format(Services.currentScene.getLocalPlayer().gold));
        updateClock();

        // The size comes from the background alone. The crown and the labels do not change it.
        setSize(background.getWidth(), background.getHeight());

        // Registration comes last, after every label a callback touches exists.
        Services.currentScene.events.index.add(this);
        Services.currentScene.events.refresh.add(this);
        Services.currentScene.events.resize.add(this);
        Services.currentScene.getLocalPlayer().signals.goldDrop.add(this);
    }

    private void updateClock() {
        clockLabel.setText(clock.getCurrent() + "/" + clock.getTotal());
    }

    private void updateProgress() {
        float progress = Services.currentScene.getProgress();
        // Progress above 1 is capped so the colour stops at the end colour.
        progressLabel.setColor(Colors.interpolate(Palette.progressStart, redDelta, greenDelta, blueDelta, alphaDelta, Math.min(1.0f, progress)));

        int value = Math.round(progress * 100);
        // Any non-zero progress shows at least 1%: 0.004 rounds to 0 and is raised to 1, while 0.5
        // gives 50.
        if (value == 0 && progress > 0) {
            value = 1;
        }
        progressLabel.setText(value + "%");
    }

    @Override
    public void onIndex(int page) {
        updateClock();
    }

    @Override
    public void onRefresh() {
        updateClock();
        updateProgress();
    }

    /**
     * The comparison is strict: 1000 gold is false and 1001 is true.
     */
    public static boolean isRich() {
        return Services.currentScene.getLocalPlayer().gold > 1000;
    }

    @Override
    public void onGoldDrop(long change, long gold) {
        goldLabel.setText(Services.formatter.format(gold));
        Services.audio.playRandom("player-gold-drop", 0.6f, "sounds/coins-01.mp3", "sounds/coins-02.mp3", "sounds/coins-03.mp3");
    }

    @Override
    public void onResize(float width, float height) {
        updateProgress();
    }

}
