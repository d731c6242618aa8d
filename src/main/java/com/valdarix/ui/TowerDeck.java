/*
 * Card deck over the current scene's towers, each shown in a CardDetails widget that the base
 * wraps in a frame buffer.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.ui.widgets.CardDetails;
import com.valdarix.ui.widgets.CardWidget3;

public final class TowerDeck extends CardDeckAdapter {

    public TowerDeck() {
        super(Services.currentScene.getTowers());
    }

    @Override
    protected final CardWidget3 createWidget() {
        return new CardDetails();
    }
}
