package com.valdarix.ui.widgets;

import com.valdarix.model.cards.hero.Hero;

/**
 * Card face of a hero: name, rarity, art, description and the hero's listed effects.
 */
public final class HeroWidget extends CardWidget<Hero> {
    /**
     * The art of a hero card is named after its hero type.
     */
    @Override
    protected String ensureOverlay() {
        return item.getHeroType().toString();
    }
}
