/*
 * Foil deck for towers that builds its entries from all tower types and the current profile's
 * foilTowers list. Each tower is shown in a CardDetails widget inside a FrameBufferWidget.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.ui.widgets.CardDetails;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;

public final class FoilTowerDeckAdapter extends FoilDeckAdapter<Tower> {

    public FoilTowerDeckAdapter() {
        super(TowerType.getAll(), Services.signedContent.loadProfile().getCurrent().foilTowers);
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new CardDetails());
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        CardDetails widget = (CardDetails) frameBufferWidget.getContent();
        widget.setItem(getItem(position));
        frameBufferWidget.renderToBuffer();
        // Runs after setItem and renderToBuffer so the base can read the bound tower from the view
        // and set highlighting.
        super.bindView(view, position);
    }
}
