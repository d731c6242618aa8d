/*
 * Adapter base that snapshots a card collection into a list and shows each card in a
 * frame-buffered widget supplied by the subclass. createView wraps createWidget's result in a
 * FrameBufferWidget. bindView relies on that wrapping: it unwraps the FrameBufferWidget, sets the
 * card on the inner widget, then renders to the buffer.
 */
package com.valdarix.ui;

import com.valdarix.game.Card;
import com.valdarix.game.collection.CardCollection;
import com.valdarix.ui.widgets.CardWidget2;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;

import java.util.ArrayList;
import java.util.List;

public abstract class CardDeckAdapter extends DeckAdapter {
    private final List<Card> cards = new ArrayList<>();

    public CardDeckAdapter(CardCollection source) {
        // The cards are copied at construction, so later changes to the source collection are not
        // seen here, and removeCard edits only this copy.
        this.cards.addAll(source.getCards());
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final int getCount() {
        return cards.size();
    }

    @Override
    public final Card getItem(int position) {
        return cards.get(position);
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(createWidget());
    }

    protected abstract CardWidget3 createWidget();

    @Override
    public final void bindView(CardWidget3 view, int position) {
        // The casts assume the view came from createView and that createWidget returned a
        // CardWidget2; any other widget throws ClassCastException.
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        CardWidget2 widget = (CardWidget2) frameBufferWidget.getContent();
        widget.setItem(getItem(position));
        // Rendering comes after setItem so the buffer shows the card just bound.
        frameBufferWidget.renderToBuffer();
    }

    @Override
    public final boolean isSelectable(int position) {
        return false;
    }

    public final void removeCard(Card card) {
        // The filter is told only when a card was actually removed and a filter is set, and it
        // receives the card's flag with an amount of 0.
        if(cards.remove(card) && filter != null) {
            filter.onCardChanged(card.getFlag(), 0, false);
        }
    }
}
