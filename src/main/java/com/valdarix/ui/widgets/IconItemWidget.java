package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.map.grid.Region;
import com.valdarix.ui.Assets;

/**
 * Table row for one map. Subclasses fill it in bind and decide whether the map is unlocked; a
 * locked row is dimmed and ignores taps.
 */
public abstract class IconItemWidget extends IconRow<Region> {
    public IconItemWidget(String iconRegion) {
        super(Services.ladderManager.getAsset(Assets.mainTheme).getSprite(iconRegion));
    }

    protected abstract void bind(Object item);

    @Override
    protected final void show(Region item) {
        bind(item);
    }
}
