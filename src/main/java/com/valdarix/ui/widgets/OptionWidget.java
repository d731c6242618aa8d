package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.ui.Assets;

/**
 * Table row for one wave-count option. Subclasses fill it in showValue; a tap reports the row's
 * value.
 */
public abstract class OptionWidget extends IconRow<Integer> {
    public OptionWidget(String iconRegion) {
        super(Services.ladderManager.getAsset(Assets.mainTheme).getSprite(iconRegion));
    }

    protected abstract void showValue(Object value);

    @Override
    protected final void show(Integer item) {
        showValue(item);
    }
}
