package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.graphics.Colors;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.tween.value.IntTarget;
import com.valdarix.ui.Assets;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Relic counter: the relic bag and the amount on a dark bar. The bar has a fixed width, so a
 * right-aligned counter does not move while the amount counts up.
 */
public final class CoinsWidget extends Group {
    private static final float LABEL_WIDTH = 140;
    private static final float COUNT_DURATION = 1f;

    private final Label amountLabel;
    /**
     * The amount the counter ends on; the shown number may still be counting towards it.
     */
    private int value;
    /**
     * The amount the label shows now.
     */
    private int shown;

    public CoinsWidget() {
        final ImageWidget bar = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("quad"));
        bar.setColor(Colors.BLACK);
        bar.setAlpha(0.5f);
        add(bar);

        final ImageWidget bag = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("relic-bag"));
        add(bag);

        amountLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        amountLabel.setAlign(Align.RIGHT);
        amountLabel.setColor(Colors.HIGHLIGHT);
        amountLabel.setWidth(LABEL_WIDTH);
        amountLabel.setX(bag.getWidth());
        add(amountLabel);

        setSize(bag.getWidth() + LABEL_WIDTH + 12, bag.getHeight());
        bar.setSize(getWidth(), getHeight());
        amountLabel.setY(Math.round(0.5f * (getHeight() - amountLabel.getLineHeight())));
        show(0);
    }

    /**
     * Shows the amount at once, stopping a running count.
     */
    public void setValue(int value) {
        Services.primaryStore.remove(this);
        this.value = value;
        show(value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Counts from the amount shown now to the new one.
     */
    public void animateTo(int value) {
        final int from = shown;
        this.value = value;
        Services.primaryStore.remove(this);
        Services.primaryStore.tween(this)
                .setDuration(COUNT_DURATION)
                .addTarget(new IntTarget(from, value, this::show));
    }

    private void show(int amount) {
        shown = amount;
        amountLabel.setText(Services.settings.formatNumber(amount));
    }
}
