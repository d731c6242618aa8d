/*
 * Builds overlay widgets for cards out of child widgets, with each constructor making a different
 * layout. One cuts a strip and a frame from a background drawable and adds a hit area, and another
 * shows only a still top strip. The no-argument one chains four foil border sprites edge to edge.
 * The ability constructor stacks a colored title over a wrapped subtitle and sizes itself to the
 * text, and the player constructor shows a portrait with an optional supporter badge. The
 * constructors share no state beyond the group's children.
 */
package com.valdarix.ui.widgets;

import com.valdarix.h.sprite.Drawable;
import com.valdarix.h.sprite.SpriteRegion;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.ui.widget.ScrollImage;
import com.valdarix.game.Card;
import com.valdarix.game.Rarity;
import com.valdarix.ability.Ability;
import com.valdarix.game.model.item.UniqueAbility;
import com.valdarix.game.unit.Tower;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ui.Palette;
import com.valdarix.ui.Assets;

public class CardOverlay extends Group {
    public CardOverlay(Drawable background, int borderWidth) {
        // The region starts at height - borderWidth - 32 and is 32 tall, so it touches the frame
        // region cut below. With a height of 200 and a borderWidth of 40, the strip is at 128 and
        // the frame at 160.
        final ScrollImage topBackground = new ScrollImage(new SpriteRegion(background, 0, background.getHeight() - borderWidth - 32, background.getWidth(), 32));
        topBackground.scrollY = 0;
        topBackground.scrollX = 0f;
        // Moving the strip up by its own 32-unit height puts it directly against the frame, which
        // stays at y 0.
        topBackground.setY(-32);
        add(topBackground);

        final ImageWidget frame = new ImageWidget(new SpriteRegion(background, 0, background.getHeight() - borderWidth, background.getWidth(), borderWidth));
        add(frame);

        final FocusableActor hitArea = new FocusableActor();
        // The hit area takes the frame's size only, so the strip at -32 is outside it.
        hitArea.setSize(frame);
        add(hitArea);
        // Only the frame's height is reported, so the strip above y 0 lies outside the group's
        // bounds.
        setHeight(borderWidth);
    }

    public CardOverlay(Drawable background) {
        // This takes the top 32 rows across the full width, and zero scroll speeds on both axes
        // are set on it.
        final ScrollImage topBackground = new ScrollImage(new SpriteRegion(background, 0, 0, background.getWidth(), 32));
        topBackground.scrollSpeedY = 0;
        topBackground.scrollSpeedX = 0f;
        add(topBackground);
    }

    public CardOverlay() {
        // borders
        final ImageWidget topBorder = new ImageWidget(com.valdarix.Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-foil-border-top"));
        topBorder.setX(0);
        topBorder.setY(-4);
        add(topBorder);

        final ImageWidget rightBorder = new ImageWidget(com.valdarix.Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-foil-border-right"));
        // This aligns the right piece's right edge with the top piece's right edge. A 300-wide top
        // and a 20-wide right piece give x 280.
        rightBorder.setX(0 + topBorder.getWidth() - rightBorder.getWidth());
        // The right piece starts where the top piece ends, measured from the top piece's offset of
        // -4.
        rightBorder.setY(-4 + topBorder.getHeight());
        add(rightBorder);

        final ImageWidget bottomBorder = new ImageWidget(com.valdarix.Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-foil-border-bottom"));
        bottomBorder.setX(0);
        // The bottom piece follows directly under the right piece.
        bottomBorder.setY(rightBorder.getY() + rightBorder.getHeight());
        add(bottomBorder);

        final ImageWidget leftBorder = new ImageWidget(com.valdarix.Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-foil-border-left"));
        leftBorder.setX(0);
        // The left piece shares the right piece's y, so both sides cover the same band.
        leftBorder.setY(rightBorder.getY());
        add(leftBorder);
    }

    public CardOverlay(Card card, Ability<Tower> ability, float width) {
        final Label overlayTitle = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontSmall));
        overlayTitle.setX(0);
        overlayTitle.setY(0);
        overlayTitle.setWidth(width - overlayTitle.getX());
        overlayTitle.setAlign(Align.CENTER);
        // Colors are picked in a fixed order: a unique ability wins over a special card, and any
        // other ability gets the default. The subtitle below uses the same order.
        if (ability instanceof UniqueAbility) {
            overlayTitle.setColor(Palette.UNIQUE_TITLE);
        } else if (card.isSpecial()) {
            overlayTitle.setColor(Palette.SPECIAL_TITLE);
        } else {
            overlayTitle.setColor(Palette.ABILITY_TITLE);
        }
        add(overlayTitle);

        final Label overlaySubtitle = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontSmall));
        overlaySubtitle.setX(overlayTitle.getX());
        // The subtitle sits 40 below the title and wraps at the title's width, so long text grows
        // downward.
        overlaySubtitle.setY(overlayTitle.getY() + 40);
        overlaySubtitle.setWidth(overlayTitle.getWidth());
        overlaySubtitle.setAlign(Align.CENTER);
        overlaySubtitle.setWrap(true);
        if (ability instanceof UniqueAbility) {
            overlaySubtitle.setColor(Palette.UNIQUE_TEXT);
        } else if (card.isSpecial()) {
            overlaySubtitle.setColor(Palette.SPECIAL_TEXT);
        } else {
            overlaySubtitle.setColor(Palette.TEXT);
        }
        add(overlaySubtitle);

        overlayTitle.setText(ability.getDescription());

        Ability<Tower> details = ability;
        // The subtitle starts with the short name and adds details, when present, inside a
        // RichText color tag. A newline is added only if the short name is not empty. For "Frost"
        // with details "Slows", the result is "Frost\n<c=#fff8c6>Slows</c>".
        String tooltip = details.getShortName();
        if (details.getDetails() != null) {
            if (!tooltip.isEmpty()) {
                tooltip += "\n";
            }
            tooltip += "<c=#fff8c6>";
            tooltip += details.getDetails();
            tooltip += "</c>";
        }
        overlaySubtitle.setText(tooltip);

        setWidth(width);
        // Width and text are already set, so the wrapped text height is known here. The height is
        // subtitle y plus that height, for example 40 + 60 = 100.
        setHeight(overlaySubtitle.getY() + overlaySubtitle.getTextHeight());
    }

    public CardOverlay(PlayerProfile player) {
        final ImageWidget frame = new ImageWidget(com.valdarix.Services.ladderManager.getAsset(Assets.mainTheme).getSprite("wizard-portrait"));
        add(frame);
        // The group takes the portrait's size, and any badge added below can extend past it.
        setSize(frame);

        if (player.supporterLevel > 0) {
            final ImageWidget supporterBorder = new ImageWidget(Assets.getRarityStyle(Rarity.Legendary));
            // This centers the badge under the portrait with a 4-unit shift in the difference. A
            // 200-wide frame and a 100-wide badge give round(0.5 * 104) = 52.
            supporterBorder.setX(Math.round(0.5f * (frame.getWidth() - supporterBorder.getWidth() + 4)));
            // Placing the badge at frame height minus 60% of its own height makes 40% of it hang
            // below the portrait. A 200-high frame and a 100-high badge give y 140.
            supporterBorder.setY(Math.round(frame.getHeight() - 0.6f * supporterBorder.getHeight()));
            add(supporterBorder);

            final Label supporterTitle = new RichText(com.valdarix.Services.ladderManager.getAsset(Assets.fontBig));
            supporterTitle.setAlign(Align.CENTER);
            supporterTitle.setColor(Palette.SUPPORTER_LEVEL);
            supporterTitle.setY(supporterBorder.getY() + 20);
            supporterTitle.setX(supporterBorder.getX());
            supporterTitle.setWidth(supporterBorder.getWidth());
            supporterTitle.setHeight(36);
            supporterTitle.setText("" + player.supporterLevel);
            add(supporterTitle);
        }
    }
}
