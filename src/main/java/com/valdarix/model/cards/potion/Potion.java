package com.valdarix.model.cards.potion;

import com.valdarix.ability.Ability;
import com.valdarix.game.Card;
import com.valdarix.game.Rarity;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.Tower;

import java.util.function.Consumer;

/**
 * A potion card. A tower that drinks it gets the potion's ability; name, rarity and ability
 * come from its type. Subclasses mark potions that are drunk or used differently.
 */
public strictfp class Potion implements Card {
    private final PotionType type;
    private final Ability<Tower> effect;

    public Potion(PotionType type) {
        this.type = type;
        this.effect = type.effect == null ? null : type.effect.get();
    }

    @Override
    public PotionType getFlag() {
        return type;
    }

    @Override
    public Rarity getRarity() {
        return type.rarity;
    }

    @Override
    public String getName() {
        return type.title;
    }

    @Override
    public String getDescription() {
        return type.description;
    }

    @Override
    public void forEachEffect(Consumer<Ability<Tower>> action) {
        if (effect != null) action.accept(effect);
    }

    /**
     * Unique and legendary potions drop only once in a game, so drinking one asks first.
     */
    @Override
    public boolean isDrinkable() {
        return type.rarity.dropsOnce();
    }
}
