/*
 * Foil deck for items that builds its entries from all item types and the current profile's
 * foilItems list. Each item is shown in an ItemWidget inside a FrameBufferWidget.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.game.cards.items.Item;
import com.valdarix.item.unique.ItemType;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;
import com.valdarix.ui.widgets.ItemWidget;

public final class FoilItemDeckAdapter extends FoilDeckAdapter<Item> {

    public FoilItemDeckAdapter() {
        super(ItemType.getAll(), Services.signedContent.loadProfile().getCurrent().foilItems);
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new ItemWidget());
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        ItemWidget widget = (ItemWidget) frameBufferWidget.getContent();
        widget.setItem(getItem(position));
        frameBufferWidget.renderToBuffer();
        // Runs after setItem and renderToBuffer so the base can read the bound item from the view
        // and set highlighting.
        super.bindView(view, position);
    }
}
