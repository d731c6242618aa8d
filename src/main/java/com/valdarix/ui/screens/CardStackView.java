/*
 * Shows a stack of card groups with the last list entry drawn as a full card widget and the others
 * as 88-unit strips carrying name, background, foil borders and count badge. setSpread controls
 * the layout: at 0 each child sits index*74 units down. As spread rises the gaps shrink and the
 * strips fade, and at 1 or more the strips are hidden. A button of card width and twice card
 * height pops the screen when clicked.
 */
package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.engine.layout.Align;
import com.valdarix.h.ui.Button;
import com.valdarix.ui.widget.Group;
import com.valdarix.ui.widget.ImageWidget;
import com.valdarix.ui.widget.Label;
import com.valdarix.ui.widget.ProgressBar;
import com.valdarix.ui.widget.RichText;
import com.valdarix.game.Card;
import com.valdarix.game.cards.items.Item;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.group.CardGroup;
import com.valdarix.ui.Assets;
import com.valdarix.ui.Palette;
import com.valdarix.ui.button.EmptyListener;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.CardBadge;
import com.valdarix.ui.widgets.CardDetails;
import com.valdarix.ui.widgets.CardWidget2;
import com.valdarix.ui.widgets.ItemWidget;
import com.valdarix.ui.widgets.TitleWidget;

import java.util.List;

public final class CardStackView extends Screen {
    private final List<CardGroup> cards;
    private float spread;
    private CardWidget2 topCard;

    public CardStackView(List<CardGroup> cards) {
        this.cards = cards;

        // The last entry is the top card, so an empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        CardGroup topEntry = this.cards.get(this.cards.size() - 1);
        final Card card = topEntry.card;
        // Towers, items and potions each get their own widget. Any other card throws.
        if (card instanceof Tower) {
            this.topCard = new CardDetails();
        }
        else if (card instanceof Item) {
            this.topCard = new ItemWidget();
        }
        else if (card instanceof Potion) {
            this.topCard = new TitleWidget();
        }
        else {
            throw new IllegalStateException("Unsupported card " + card);
        }
        this.topCard.setItem(topEntry.card);
        addCountBadge(this.topCard, topEntry);

        // Strips are added before the top card, so the top card follows them in child order.
        buildCardViews();
        add(this.topCard);
        updateLayout();

        final Button dismissButton = new Button(EmptyListener.instance);
        dismissButton.setSize(this.topCard.getCardWidth(), this.topCard.getCardHeight() * 2);
        dismissButton.onClick.add(event -> Services.screens.popIfCurrent(this));
        add(dismissButton);
    }

    public void setSpread(float spread) {
        this.spread = spread;
        updateLayout();
    }

    private void updateLayout() {
        visitAllDirectChildren(Group.class, this::layoutCard);
    }

    private void layoutCard(Group cardView, int index) {
        if (cardView != topCard) {
            // Only strips fade. Alpha is 1-spread, so spread 0.25 gives 0.75 alpha.
            if (spread >= 1.0f) {
                cardView.setVisible(false);
            }
            else {
                cardView.setVisible(true);
                cardView.setAlpha(1.0f - spread);
            }
        }
        // Example: index 2 at spread 0.5 sits at 2*74*0.5 = 74.
        cardView.setY(index * 74 * (1.0f - spread));
    }

    private void addCountBadge(Group cardView, CardGroup stackEntry) {
        // A single copy gets no badge.
        if (stackEntry.amount > 1) {
            final CardBadge badge = new CardBadge();
            badge.setText("" + stackEntry.amount);
            cardView.add(badge);
            badge.setY(-12);
            // The X comes from the top card even for strips, so every badge shares the top card's
            // right edge.
            badge.setX(topCard.getX() + topCard.getCardWidth() - badge.getWidth());
        }
    }

    private void buildCardViews() {
        // Stops one short of the end because the last entry is the top card.
        for (int p=0; p<cards.size()-1; p++) {
            final CardGroup cardEntry = cards.get(p);

            final Group strip = new Group();

            final ProgressBar background;
            // Light is tested before foil, so a light card uses the light background even when its
            // type is foil.
            if (cardEntry.card.isLight()) {
                background = new ProgressBar(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-light"));
            }
            else if (Services.currentScene.isFoil(cardEntry.type)) {
                background = new ProgressBar(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-foil-bg"));
            }
            else {
                background = new ProgressBar(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card"));
            }
            background.setHeight(88);
            strip.add(background);

            final Label name = new RichText(Services.ladderManager.getAsset(Assets.fontBig));
            name.setAlign(Align.CENTER);
            // The name is inset 4 on the left and leaves 18 on the right of the card width.
            name.setWidth(topCard.getCardWidth() - 4 - 18);
            name.setX(4);
            name.setY(20);
            name.setText(cardEntry.card.getName());
            name.setColor(Palette.forCard(cardEntry.card));
            strip.add(name);

            background.setColor(Palette.backgroundForCard(cardEntry.card));
            if (Services.currentScene.isFoil(cardEntry.type)) {
                final ImageWidget foilTop = new ImageWidget(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-foil-border-top"));
                foilTop.setX(0);
                foilTop.setY(-4);
                strip.add(foilTop);

                final ProgressBar foilRight = new ProgressBar(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-foil-border-right"));
                // The right border meets the right end of the top border and starts just below it.
                foilRight.setX(0 + foilTop.getWidth() - foilRight.getWidth());
                foilRight.setY(-4 + foilTop.getHeight());
                foilRight.setHeight(88);
                strip.add(foilRight);

                final ProgressBar foilLeft = new ProgressBar(Services.ladderManager.getAsset(Assets.sharedTheme).getSprite("card-foil-border-left"));
                foilLeft.setX(0);
                foilLeft.setY(foilRight.getY());
                foilLeft.setHeight(88);
                strip.add(foilLeft);
            }

            addCountBadge(strip, cardEntry);

            add(strip);
        }
    }
}
