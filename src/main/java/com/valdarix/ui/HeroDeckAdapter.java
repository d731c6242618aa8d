/*
 * Lists all hero types as fresh Hero cards, keeping a legendary hero only when
 * Services.errorReporter.isFoilCard approves its hero type. getSectionCount returns the position
 * of the hero whose type id equals selectedId. bindView shows each hero in a HeroWidget inside a
 * FrameBufferWidget.
 */
package com.valdarix.ui;

import com.valdarix.Services;
import com.valdarix.game.Card;
import com.valdarix.game.Rarity;
import com.valdarix.model.cards.hero.Hero;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.ui.widgets.CardWidget3;
import com.valdarix.ui.widgets.FrameBufferWidget;
import com.valdarix.ui.widgets.HeroWidget;

import java.util.ArrayList;
import java.util.List;

public final class HeroDeckAdapter extends DeckAdapter {
    private final List<Hero> heroes = new ArrayList<>();
    private final int selectedId;

    public HeroDeckAdapter(int selectedId) {
        this.selectedId = selectedId;
        for(HeroType type : HeroType.getAll()) {
            Hero hero = type.create();
            // Non-legendary heroes are always kept; a legendary hero is kept only when isFoilCard
            // returns true for its type.
            boolean allowed = true;
            if(hero.getRarity() == Rarity.Legendary) {
                allowed = Services.errorReporter.isFoilCard(hero.getHeroType());
            }
            if(allowed) {
                heroes.add(type.create());
            }
        }
    }

    @Override
    public final int getSectionCount() {
        int i = 0;
        for (Hero hero : heroes) {
            if (hero.getHeroType().id == selectedId) {
                return i;
            }
            i++;
        }
        return 0;
    }

    @Override
    public final int getCount() {
        return heroes.size();
    }

    private Hero getHero(int position) {
        return heroes.get(position);
    }

    @Override
    public final CardWidget3 createView() {
        return new FrameBufferWidget(new HeroWidget());
    }

    @Override
    public final void bindView(CardWidget3 view, int position) {
        // The casts hold only for views made by createView; rendering follows setItem so the
        // buffer shows the bound hero.
        FrameBufferWidget frameBufferWidget = (FrameBufferWidget) view;
        HeroWidget widget = (HeroWidget) frameBufferWidget.getContent();
        widget.setItem(getHero(position));
        frameBufferWidget.renderToBuffer();
    }

    @Override
    public final boolean isSelectable(int position) {
        return false;
    }

    @Override
    public final Card getItem(int position) {
        return getHero(position);
    }
}
