/*
 * Builds one ability row for a tower card: an icon tile, a title beside it, and a wrapped
 * description below the title. Everything is computed once in the constructor, and the row reports
 * its height as the taller of the icon and the text, so CardDetails can stack rows.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.render.BlendMode;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ability.Ability;
import com.valdarix.ability.ProgressEffect;
import com.valdarix.game.unit.Tower;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public final class CardSummary extends Group {
    private final Ability<Tower> ability;

    public CardSummary(Tower tower, Ability<Tower> ability, float width) {
        this.ability = ability;

        ImageWidget background = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-icon-bg"));
        add(background);

        Label titleLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        // The title starts 20 px right of the background tile, and the description aligns to the
        // title's x.
        titleLabel.setX(background.getWidth() + 20);
        titleLabel.setY(-6);
        if (tower.hasLightCard()) {
            titleLabel.setColor(Palette.titleTextLight);
        } else {
            titleLabel.setColor(Palette.titleText);
        }
        add(titleLabel);

        Label descriptionLabel = new RichText(Services.ladderManager.getAsset(Assets.fontOverlay));
        descriptionLabel.setX(titleLabel.getX());
        descriptionLabel.setY(titleLabel.getY() + 40);
        // Subtracting the start x makes the wrapped text end exactly at the row's given width.
        descriptionLabel.setWidth(width - descriptionLabel.getX());
        descriptionLabel.setWrap(true);
        if (tower.hasLightCard()) {
            descriptionLabel.setColor(Palette.bodyTextLight);
        } else {
            descriptionLabel.setColor(Palette.bodyText);
        }
        add(descriptionLabel);

        // The texture path comes from the ability tooltip. TextureImage unloads the same path when
        // it is disposed.
        ImageWidget icon = new TextureImage("icons/128/" + ability.getTooltip() + ".jpg");
        icon.setBlendMode(BlendMode.Screen);
        icon.setX(background.getX() + 4);
        icon.setY(background.getY() + 4);
        add(icon);

        // ProgressEffect abilities get " (Active)" appended to their title.
        String title = this.ability instanceof ProgressEffect ? this.ability.getDescription() + " (Active)" : this.ability.getDescription();
        titleLabel.setText(title);

        descriptionLabel.setText(descriptionText());

        setWidth(width);
        // If the icon bottom is 4 + 128 = 132 and the text bottom is 34 + 150 = 184, the row is
        // 184 px tall.
        setHeight(Math.max(icon.getY() + icon.getHeight(), descriptionLabel.getY() + descriptionLabel.getTextHeight()));
    }

    private String descriptionText() {
        // Returns the short name, plus the details on a new line inside a colour tag when details
        // are not null.
        String text = ability.getShortName();
        if (this.ability.getDetails() != null) {
            text += "\n<c=#fff8c6>" + this.ability.getDetails() + "</c>";
        }
        return text;
    }
}
