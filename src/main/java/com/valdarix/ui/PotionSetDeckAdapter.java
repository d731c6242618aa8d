/*
 * Fixed deck that shows one freshly created potion for each type in the given set. It allows no
 * selection and always starts at position 0.
 */
package com.valdarix.ui;

import com.valdarix.game.Card;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;
import com.valdarix.ui.widgets.TitleWidget;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class PotionSetDeckAdapter extends DeckAdapter {
    private final List<Potion> potions = new ArrayList<>();

    public PotionSetDeckAdapter(EnumSet<PotionType> potionTypes) {
        // EnumSet iterates in enum declaration order, so positions follow that order; an empty set
        // gives an empty deck.
        for(PotionType type : potionTypes) {
            potions.add(type.create());
        }
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final int getCount() {
        return potions.size();
    }

    private Potion getPotion(int position) {
        return potions.get(position);
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new TitleWidget());
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        // The cast holds only for views made by createView, and rendering follows setItem so the
        // buffer shows the new potion.
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        TitleWidget widget = (TitleWidget) frameBufferWidget.getContent();
        widget.setItem(getPotion(position));
        frameBufferWidget.renderToBuffer();
    }

    @Override
    public final boolean isSelectable(int position) {
        return false;
    }

    @Override
    public final Card getItem(int position) {
        return getPotion(position);
    }
}
