package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.render.BlendMode;
import com.valdarix.h.tween.easing.Linear;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.game.Rarity;
import com.valdarix.ui.Assets;

/**
 * Widget to place as background for transmute progress.
 */
public final class TransmuteBackground extends Group {
    /**
     * One bar per rarity, stacked 60 apart from y 0 down to 180.
     */
    private final RadialWipeWidget commonTransmute;
    private final RadialWipeWidget uncommonTransmute;
    private final RadialWipeWidget rareTransmute;
    private final RadialWipeWidget uniqueTransmute;

    public TransmuteBackground() {
        commonTransmute = createTransmuteBar(Colors.fromRgb(0x999999), 0);
        uncommonTransmute = createTransmuteBar(Colors.fromRgb(0x44aaff), 60);
        rareTransmute = createTransmuteBar(Colors.fromRgb(0xffff88), 120);
        uniqueTransmute = createTransmuteBar(Colors.fromRgb(0xa800ff), 180);
    }

    /**
     * Each bar is a background sprite at alpha 0.4 under a tinted fill that uses Screen blending
     * and starts at progress 1.
     */
    private RadialWipeWidget createTransmuteBar(int color, float y) {
        ImageWidget backgroundWidget = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-transmute-bg"));
        backgroundWidget.setY(y);
        backgroundWidget.setAlpha(0.4f);
        add(backgroundWidget);

        RadialWipeWidget widget = new RadialWipeWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-transmute-fill"));
        widget.setBlendMode(BlendMode.Screen);
        widget.setTint(color);
        // The -1 scale mirrors the fill, and moving it right by its own width puts it back over
        // the background at x 0.
        widget.setScaleX(-1);
        widget.setX(widget.getWidth());
        widget.setY(y);
        widget.setAlpha(0.4f);
        add(widget);

        widget.setProgress(1);
        return widget;
    }

    /**
     * Update bar progress for a given rarity.
     *
     * @param rarity rarity
     * @param progress progress, the bar shows the remaining part
     * @param animated animated (or immediate update)
     */
    public final void setProgress(Rarity rarity, float progress, boolean animated) {
        RadialWipeWidget transmuteBar;
        // Unique and any other non-null value use the last bar; a null rarity throws
        // NullPointerException, as with any enum switch.
        switch (rarity) {
            case Common:
                transmuteBar = commonTransmute;
                break;
            case Uncommon:
                transmuteBar = uncommonTransmute;
                break;
            case Rare:
                transmuteBar = rareTransmute;
                break;
            default:
                transmuteBar = uniqueTransmute;
                break;
        }
        RadialWipeWidget transmuteBarCpy = transmuteBar;
        // The bar shows the remaining part: a progress of 0.3 sets the fill to 0.7.
        float transmuteBarProgress = 1 - progress;
        if (animated) {
            // A bar that has emptied is refilled to 1 first, so the next cycle animates down from
            // full instead of up from 0.
            if (transmuteBarCpy.getProgress() <= 0) transmuteBarCpy.setProgress(1);
            // The fill is drawn at full alpha while its value moves linearly over 0.5 s, then
            // fades back to 0.4 over another 0.4 s; the immediate path leaves alpha alone.
            transmuteBarCpy.setAlpha(1);
            Services.primaryStore.tween(transmuteBarCpy)
                    .setDuration(0.5f)
                    .setEasing(Linear.instance)
                    .addTarget(new FloatTarget(transmuteBarCpy.getProgress(), transmuteBarProgress, transmuteBarCpy::setProgress))
                    .setCompleteListener(() -> Services.primaryStore.tween(transmuteBarCpy)
                            .setDuration(0.4f)
                            .setEasing(Linear.instance)
                            .addTarget(new FloatTarget(transmuteBarCpy.getAlpha(), 0.4f, transmuteBarCpy::setAlpha)));
        } else transmuteBarCpy.setProgress(transmuteBarProgress);
    }
}
