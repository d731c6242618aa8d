package com.valdarix.ui.screens;

import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.geom.Rectangle;
import com.valdarix.h.ui.Button;
import com.valdarix.ladder.entities.TradeDuplicateCardsResponseOffer;
import com.valdarix.ui.TradeOfferAdapter;
import com.valdarix.ui.button.ActionButton;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.widgets.BackgroundWidget;
import com.valdarix.ui.widgets.CardCarousel;

/**
 * Shows the relic offer for the wizard's duplicate golden cards as one card. Swiping the card up
 * makes the trade: every golden card goes back to one copy and the relics are paid.
 */
public final class DuplicateCardsTradeScreen extends Screen {
    private final TradeDuplicateCardsResponseOffer offer;
    private final BackgroundWidget background;
    private final CardCarousel offerView;
    private final Button closeButton;

    public DuplicateCardsTradeScreen(TradeDuplicateCardsResponseOffer offer) {
        this.offer = offer;

        background = new BackgroundWidget();
        add(background);

        offerView = new CardCarousel(new TradeOfferAdapter(offer)) {
            /**
             * The offer card carries no Card, so the swipe-up trades the whole offer.
             */
            @Override
            protected void handleCardPick(Card card) {
                trade();
            }
        };
        offerView.positionOnScreen();
        add(offerView);

        closeButton = new Button(new ActionButton("card-action-1"));
        closeButton.setText("Close");
        closeButton.onClick.add(e -> close());
        add(closeButton);
    }

    private void trade() {
        if (offer.total > 0) {
            Services.ladderClient.tradeDuplicateCards(false);
            Services.audio.play("sounds/trade-complete.mp3");
        }
        close();
    }

    private void close() {
        offerView.releaseListeners();
        Services.screens.popIfCurrent(this);
    }

    @Override
    public void resize(int width, int height) {
        setClipRect(new Rectangle(0, 0, width, height));
        background.resize(width, height);
        offerView.positionOnScreen();
        closeButton.setX(20);
        closeButton.setY(height - 106);
    }
}
