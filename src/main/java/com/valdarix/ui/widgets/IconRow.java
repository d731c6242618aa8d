package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.h.listener.SelectListener;
import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.ui.ItemCell;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Table row of the setup lists: icon, title and a wrapped description beside it. Subclasses fill
 * them in show; a tap reports the row's item unless the row is locked (dimmed), and the selected
 * row is drawn active.
 */
public abstract class IconRow<T> extends TableCell implements ItemCell<T> {
    private static final float LOCKED_ALPHA = 0.4f;

    protected final ImageWidget icon;
    protected final Label titleLabel;
    protected final Label descriptionLabel;
    private T item;
    private boolean unlocked = true;
    private SelectListener<T> selectListener;

    protected IconRow(Drawable iconSprite) {
        icon = new ImageWidget(iconSprite);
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

    /** Sets the icon, title and description for the item. */
    protected abstract void show(T item);

    protected final void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        icon.setAlpha(unlocked ? 1 : LOCKED_ALPHA);
        titleLabel.setAlpha(unlocked ? 1 : LOCKED_ALPHA);
        descriptionLabel.setAlpha(unlocked ? 1 : LOCKED_ALPHA);
    }

    /**
     * The row is as high as its icon or its text, whichever is taller, plus a margin.
     */
    @Override
    public final void setItem(T item) {
        this.item = item;
        final float textX = icon.getX() + icon.getWidth() + 24;
        titleLabel.setX(textX);
        descriptionLabel.setX(textX);
        descriptionLabel.setWidth(getWidth() - textX - 64);
        show(item);
        descriptionLabel.setY(titleLabel.getY() + titleLabel.getLineHeight() + 4);
        setHeight(Math.max(icon.getY() + icon.getHeight(), descriptionLabel.getY() + descriptionLabel.getTextHeight()) + 16);
    }

    @Override
    public final void setSelectListener(SelectListener<T> listener) {
        selectListener = listener;
    }

    @Override
    public final void setSelected(boolean selected) {
        setActive(selected);
    }
}
