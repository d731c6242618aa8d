/*
 * Lists the scene's towers as rendered card details, optionally starting at the entry for a given
 * tower. Each bind sets the tower on the CardDetails inside a FrameBufferWidget and renders it to
 * the buffer.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.game.Flag;
import com.valdarix.ui.widgets.CardDetails;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;

public final class SceneTowerAdapter extends ItemListAdapter<Tower> {
    private final Tower deck;

    public SceneTowerAdapter() {
        // With no preferred tower, the start index comes from the collection's selection alone.
        this(null);
    }

    public SceneTowerAdapter(Tower deck) {
        super(Services.currentScene.getTowers());
        this.deck = deck;
    }

    @Override
    public final int getSectionCount() {
        final int index;
        // The given tower's type is looked up in the collection. If it is found, its index wins
        // over the selection; otherwise the base rule applies.
        if ((deck != null) && ((index = this.source.indexOf(deck.getType())) >= 0)) {
            return index;
        }
        return super.getSectionCount();
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new CardDetails());
    }

    @Override
    public final void bindView(CardWidget3 view, int index) {
        final FrameBufferWidget fbWidget = (FrameBufferWidget) view;
        final CardDetails details = (CardDetails) fbWidget.getContent();
        // The item must be set before rendering, or the buffer would keep the image of the
        // previous tower.
        details.setItem(this.getItem(index));
        fbWidget.renderToBuffer();
    }

    @Override
    public final String getEmptyMessage() {
        return "Your tower deck is empty\nNext round you get one!";
    }

    @Override
    public final boolean isCardAllowed(Flag<?> id) {
        // Only tower types are accepted.
        return id instanceof TowerType;
    }
}
