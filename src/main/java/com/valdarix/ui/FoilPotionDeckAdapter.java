/*
 * Foil deck for potions that builds its entries from all potion types and the current profile's
 * foilPotions list. Each potion is shown in a TitleWidget inside a FrameBufferWidget.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;
import com.valdarix.ui.widgets.TitleWidget;

public final class FoilPotionDeckAdapter extends FoilDeckAdapter<Potion> {

    public FoilPotionDeckAdapter() {
        super(PotionType.getAll(), Services.signedContent.loadProfile().getCurrent().foilPotions);
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new TitleWidget());
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        TitleWidget widget = (TitleWidget) frameBufferWidget.getContent();
        widget.setItem(getItem(position));
        frameBufferWidget.renderToBuffer();
        // Runs after setItem and renderToBuffer so the base can read the bound potion from the
        // view and set highlighting.
        super.bindView(view, position);
    }
}
