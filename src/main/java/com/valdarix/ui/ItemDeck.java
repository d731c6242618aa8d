/*
 * Card deck over the current scene's items, each shown in an ItemWidget that the base wraps in a
 * frame buffer.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.ItemWidget;

public final class ItemDeck extends CardDeckAdapter {

    public ItemDeck() {
        super(Services.currentScene.getItems());
    }

    @Override
    protected final CardWidget3 createWidget() {
        return new ItemWidget();
    }
}
