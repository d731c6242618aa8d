package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.game.Difficulty;
import com.valdarix.h.listener.SelectListener;
import com.valdarix.h.ui.ItemCell;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;

/**
 * Table row for one difficulty: its icon, name and a line on what it means.
 */
public final class DifficultyTooltip extends TableCell implements ItemCell<Difficulty> {
    private final ImageWidget icon;
    private final Label titleLabel;
    private final Label descriptionLabel;
    private Difficulty difficulty;
    private SelectListener<Difficulty> selectListener;

    public DifficultyTooltip() {
        icon = new ImageWidget(Services.ladderManager.getAsset(Assets.mainTheme).getSprite("difficulty-normal"));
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
                selectListener.onSelect(difficulty);
            }
        });
    }

    @Override
    public void setItem(Difficulty difficulty) {
        this.difficulty = difficulty;
        final String iconRegion;
        final String description;
        switch (difficulty) {
            case Easy:
                iconRegion = "difficulty-easy";
                description = "A gentle start for young wizards";
                break;
            case Hard:
                iconRegion = "difficulty-hard";
                description = "Only for seasoned wizards";
                break;
            default:
                iconRegion = "difficulty-normal";
                description = "The way the battle is meant to be fought";
                break;
        }
        icon.setTexture(Services.ladderManager.getAsset(Assets.mainTheme).getSprite(iconRegion));

        final float textX = icon.getX() + icon.getWidth() + 24;
        titleLabel.setX(textX);
        titleLabel.setText(difficulty.name());
        descriptionLabel.setX(textX);
        descriptionLabel.setWidth(getWidth() - textX - 64);
        descriptionLabel.setY(titleLabel.getY() + titleLabel.getLineHeight() + 4);
        descriptionLabel.setText(description);
        setHeight(Math.max(icon.getY() + icon.getHeight(), descriptionLabel.getY() + descriptionLabel.getTextHeight()) + 16);
    }

    @Override
    public void setSelectListener(SelectListener<Difficulty> listener) {
        selectListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        setActive(selected);
    }
}
