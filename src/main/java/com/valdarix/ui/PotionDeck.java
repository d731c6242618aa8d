/*
 * Card deck over the current scene's potions, each shown in a TitleWidget that the base wraps in a
 * frame buffer.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.TitleWidget;

public final class PotionDeck extends CardDeckAdapter {

    public PotionDeck() {
        super(Services.currentScene.getPotions());
    }

    @Override
    protected final CardWidget3 createWidget() {
        return new TitleWidget();
    }
}
