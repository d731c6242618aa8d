/*
 * List adapter over the current scene's potions. It shows each potion in a TitleWidget inside a
 * FrameBufferWidget and accepts only potion-type flags.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.game.Flag;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;
import com.valdarix.ui.widgets.TitleWidget;

public final class PotionDeckAdapter extends ItemListAdapter<Potion> {

    public PotionDeckAdapter() {
        super(Services.currentScene.getPotions());
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new TitleWidget());
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        // This unwraps the frame buffer created by createView and sets the potion, then renders so
        // the buffer shows it.
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        TitleWidget widget = (TitleWidget) frameBufferWidget.getContent();
        widget.setItem(getItem(position));
        frameBufferWidget.renderToBuffer();
    }

    @Override
    public final String getEmptyMessage() {
        return "Your potion deck is empty\nGo kill some creeps!";
    }

    @Override
    public final boolean isCardAllowed(Flag<?> flag) {
        return flag instanceof PotionType;
    }
}
