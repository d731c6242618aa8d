package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.h.listener.SelectListener;
import com.valdarix.h.ui.ItemCell;
import com.valdarix.map.grid.Region;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Table row for one map: icon, title and description. Subclasses fill them in bind and decide
 * whether the map is unlocked; a locked row is dimmed and ignores taps.
 */
public abstract class IconItemWidget extends TableCell implements ItemCell<Region> {
    private static final float LOCKED_ALPHA = 0.4f;

    protected final Label titleLabel;
    protected final Label descriptionLabel;
    private final ImageWidget icon;
    private Region item;
    private boolean unlocked = true;
    private SelectListener<Region> selectListener;

    public IconItemWidget(String iconRegion) {
        icon = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite(iconRegion));
        icon.setX(24);
        icon.setY(16);
        add(icon);

        titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
        titleLabel.setColor(Palette.HEADLINE);
        titleLabel.setY(16);
        add(titleLabel);

        descriptionLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        descriptionLabel.setColor(Palette.BODY);
        descriptionLabel.setWrap(true);
        add(descriptionLabel);

        onClick.add(actor -> {
            if (unlocked && selectListener != null) {
                selectListener.onSelect(item);
            }
        });
    }

    protected abstract void bind(Object item);

    protected final void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        icon.setAlpha(unlocked ? 1 : LOCKED_ALPHA);
        titleLabel.setAlpha(unlocked ? 1 : LOCKED_ALPHA);
        descriptionLabel.setAlpha(unlocked ? 1 : LOCKED_ALPHA);
    }

    @Override
    public void setItem(Region item) {
        this.item = item;
        final float textX = icon.getX() + icon.getWidth() + 24;
        titleLabel.setX(textX);
        descriptionLabel.setX(textX);
        descriptionLabel.setWidth(getWidth() - textX - 64);
        bind(item);
        descriptionLabel.setY(titleLabel.getY() + titleLabel.getLineHeight() + 4);
        setHeight(Math.max(icon.getY() + icon.getHeight(), descriptionLabel.getY() + descriptionLabel.getTextHeight()) + 16);
    }

    @Override
    public void setSelectListener(SelectListener<Region> listener) {
        selectListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        setActive(selected);
    }
}
