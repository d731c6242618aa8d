/*
 * Lays out the face of a card for one item: title, wrapped description, rarity icon, artwork and a
 * stack of effect overlays at the bottom. The constructor builds the fixed parts. The overridden
 * hooks fill them from the current item into groups inherited from the parent class. Subclasses
 * pick only the artwork name through ensureOverlay.
 */
package com.valdarix.ui.widgets;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Card;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;

public abstract class CardWidget<T extends Card> extends CardWidget2<T> {
    private final Group contentGroup = new Group();
    private Label descriptionLabel;
    private ImageWidget itemIcon;
    private float contentY;

    public CardWidget() {
        add(contentGroup);
        descriptionLabel = new RichText(Services.ladderManager.getAsset(Assets.font));
        descriptionLabel.setColor(Palette.TITLE);
        descriptionLabel.setAlign(Align.CENTER);
        // The text width leaves 62 units of margin, so a card width of 300 gives a 238-wide
        // wrapped description.
        descriptionLabel.setWidth(getCardWidth() - 4 - 18 - 40);
        descriptionLabel.setX(24);
        descriptionLabel.setY(392);
        descriptionLabel.setWrap(true);
        details.add(descriptionLabel);

        ImageWidget bg = new ImageWidget(textureFor("card-item-icon-bg"));
        // The icon background is centered across the card width less 10, the same centering the
        // rarity icon and the artwork use.
        bg.setX(Math.round(0.5 * (getCardWidth() - bg.getWidth() - 10)));
        bg.setY(Math.round(84));
        content.add(bg);
    }

    @Override
    protected final void resetBackground() {
        titleLabel.setText(item.getName());
        titleLabel.setColor(Palette.forCard(item));
        descriptionLabel.setText(item.getDescription());
        if (itemIcon != null) itemIcon.removeFromParent();
        itemIcon = new ImageWidget(Assets.getRarityStyle(item.getRarity()));
        contentGroup.add(itemIcon);
        itemIcon.setX(Math.round(0.5f * (getCardWidth() - itemIcon.getWidth() - 10)));
        itemIcon.setY(Math.round(326 + Assets.getRarityOffset(item.getRarity())));
        updateAuthor();

        // Special takes priority over highlighted, and both share the default title color for the
        // description only when special.
        if (item.isSpecial()) {
            descriptionLabel.setColor(Palette.TITLE);
            authorLabel.setColor(Palette.AUTHOR_SPECIAL);
        } else if (item.isHighlighted()) {
            descriptionLabel.setColor(Palette.TITLE_HIGHLIGHTED);
            authorLabel.setColor(Palette.AUTHOR_HIGHLIGHTED);
        } else {
            descriptionLabel.setColor(Palette.TITLE);
            authorLabel.setColor(Palette.AUTHOR);
        }
    }

    protected abstract String ensureOverlay();

    @Override
    protected final void applyBackground() {
        // The artwork path is built from the subclass's name as a 256-size jpg under icons.
        TextureImage art = new TextureImage("icons/256/" + ensureOverlay() + ".jpg");
        art.setX(Math.round(0.5 * (getCardWidth() - art.getWidth() - 10)));
        art.setY(Math.round(88));
        upper.add(art);
    }

    @Override
    protected final void getRarity() {
        // stack the listed effects, then anchor the stack to the bottom of the card
        contentY = 0;
        float infoWidth = getCardWidth() - 4 - 18 - 40;
        // Effects that are not listed are skipped, and each listed one is placed 16 units below
        // the previous overlay.
        item.forEachEffect(effect -> {
            if (!effect.isListed()) return;
            CardOverlay overlay = new CardOverlay(item, effect, infoWidth);
            overlay.setY(contentY);
            contentY += overlay.getHeight() + 16;
            lower.add(overlay);
        });

        // This drops the trailing gap; with no listed effects contentY ends at -16.
        contentY -= 16;
        lower.setX(24);
        // Two overlays of heights 40 and 60 give contentY 40+16+60 = 116, so the stack's top sits
        // at card height minus 66 minus 116 and its bottom lands 66 above the card's edge.
        lower.setY(getCardHeight() - 18 - 20 - contentY - 28);
    }
}
