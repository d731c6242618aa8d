package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.h.listener.SelectListener;
import com.valdarix.h.ui.ItemCell;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Table row for one wave-count option: icon, title and description. Subclasses fill them in
 * showValue; a tap reports the row's value, and the selected row is drawn active.
 */
public abstract class OptionWidget extends TableCell implements ItemCell<Integer> {
    protected final Label titleLabel;
    protected final Label descriptionLabel;
    protected final ImageWidget icon;
    private Integer value;
    private SelectListener<Integer> selectListener;

    public OptionWidget(String iconRegion) {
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
            if (selectListener != null) {
                selectListener.onSelect(value);
            }
        });
    }

    protected abstract void showValue(Object value);

    /**
     * The row is as high as its icon or its text, whichever is taller, plus a margin.
     */
    @Override
    public void setItem(Integer item) {
        value = item;
        final float textX = icon.getX() + icon.getWidth() + 24;
        titleLabel.setX(textX);
        descriptionLabel.setX(textX);
        descriptionLabel.setWidth(getWidth() - textX - 64);
        showValue(item);
        descriptionLabel.setY(titleLabel.getY() + titleLabel.getLineHeight() + 4);
        setHeight(Math.max(icon.getY() + icon.getHeight(), descriptionLabel.getY() + descriptionLabel.getTextHeight()) + 16);
    }

    @Override
    public void setSelectListener(SelectListener<Integer> listener) {
        selectListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        setActive(selected);
    }
}
