package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.game.Location;
import com.valdarix.h.listener.SelectListener;
import com.valdarix.h.ui.ItemCell;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Table row for one element: icon, name and the kind of towers it brings. Several rows may be
 * selected; the screen decides which taps it accepts.
 */
public final class ElementTooltip extends TableCell implements ItemCell<Location> {
    private final ImageWidget icon;
    private final Label titleLabel;
    private final Label descriptionLabel;
    private Location element;
    private SelectListener<Location> selectListener;

    public ElementTooltip() {
        icon = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-element-icon"));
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
                selectListener.onSelect(element);
            }
        });
    }

    @Override
    public void setItem(Location element) {
        this.element = element;
        final String description;
        switch (element) {
            case Nature:
                description = "Plants and beasts of the wild";
                break;
            case Metropolis:
                description = "Folk and inventions of the city";
                break;
            case Light:
                description = "Angels and holy powers";
                break;
            case Darkness:
                description = "Demons and forbidden arts";
                break;
            default:
                description = "";
                break;
        }

        final float textX = icon.getX() + icon.getWidth() + 24;
        titleLabel.setX(textX);
        titleLabel.setText(element.name());
        descriptionLabel.setX(textX);
        descriptionLabel.setWidth(getWidth() - textX - 64);
        descriptionLabel.setY(titleLabel.getY() + titleLabel.getLineHeight() + 4);
        descriptionLabel.setText("Towers: " + description);
        setHeight(Math.max(icon.getY() + icon.getHeight(), descriptionLabel.getY() + descriptionLabel.getTextHeight()) + 16);
    }

    @Override
    public void setSelectListener(SelectListener<Location> listener) {
        selectListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        setActive(selected);
    }
}
