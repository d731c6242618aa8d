/*
 * Presents a single duplicate-card trade offer as one selectable slot. The offer is given to the
 * widget when the view is built, and binding only redraws the frame buffer.
 */
package com.valdarix.ui;

import com.valdarix.game.Card;
import com.valdarix.ladder.entities.TradeDuplicateCardsResponseOffer;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;
import com.valdarix.ui.widgets.TradeDuplicatesWidget;

public final class TradeOfferAdapter extends DeckAdapter {
    private final TradeDuplicateCardsResponseOffer offer;

    public TradeOfferAdapter(TradeDuplicateCardsResponseOffer offer) {
        this.offer = offer;
    }

    @Override
    public final int getCount() {
        // The whole offer fits in a single slot.
        return 1;
    }

    @Override
    public final CardWidget3 createView() {
        // The offer is bound when the view is created. bindView ignores the index and only renders
        // the content into the buffer.
        return new FrameBufferWidget(new TradeDuplicatesWidget(offer));
    }

    @Override
    public final void bindView(CardWidget3 view, int index) {
        final FrameBufferWidget fbWidget = (FrameBufferWidget) view;
        fbWidget.renderToBuffer();
    }

    @Override
    public final Card getItem(int index) {
        return null;
    }

    @Override
    public final boolean isSelectable(int index) {
        // The one slot can be selected, unlike the other fixed-slot adapters in this package.
        return true;
    }
}
