/*
 * Stacks a large centered headline over a wrapped, centered body text, both as wide as the game
 * world. The group's height follows the description.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class LabelPairWidget extends Group {
    private final Label titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
    private final Label descriptionLabel;

    public LabelPairWidget() {
        titleLabel.setColor(Palette.HEADLINE);
        titleLabel.setAlign(Align.CENTER);
        titleLabel.setX(0);
        titleLabel.setY(8);
        titleLabel.setWidth(Services.game.getWorldWidth());
        add(titleLabel);

        descriptionLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        descriptionLabel.setColor(Palette.BODY);
        descriptionLabel.setAlign(Align.CENTER);
        descriptionLabel.setX(0);
        descriptionLabel.setY(52);
        descriptionLabel.setWidth(Services.game.getWorldWidth());
        descriptionLabel.setWrap(true);
        add(descriptionLabel);
    }

    public final void setTitle(String title) {
        titleLabel.setText(title);
    }

    public final void setDescription(String description) {
        descriptionLabel.setText(description);
        // Height is the description's top (52) plus its text height plus 8 padding, so 40 units of
        // text give 100. setTitle leaves the height unchanged, so setting the description last
        // keeps it current.
        setHeight(descriptionLabel.getY() + descriptionLabel.getTextHeight() + 8);
    }
}
