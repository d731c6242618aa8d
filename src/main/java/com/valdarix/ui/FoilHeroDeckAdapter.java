/*
 * Foil deck for heroes that builds its entries from all hero types and the current profile's
 * foilHeroes list. Each hero is shown in a HeroWidget inside a FrameBufferWidget.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.model.cards.hero.Hero;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;
import com.valdarix.ui.widgets.HeroWidget;

public final class FoilHeroDeckAdapter extends FoilDeckAdapter<Hero> {

    public FoilHeroDeckAdapter() {
        super(HeroType.getAll(), Services.signedContent.loadProfile().getCurrent().foilHeroes);
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new HeroWidget());
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        HeroWidget widget = (HeroWidget) frameBufferWidget.getContent();
        widget.setItem(getItem(position));
        frameBufferWidget.renderToBuffer();
        // Runs after setItem and renderToBuffer so the base can read the bound hero from the view
        // and set highlighting.
        super.bindView(view, position);
    }
}
