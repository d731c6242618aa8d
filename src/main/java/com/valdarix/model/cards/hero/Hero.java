package com.valdarix.model.cards.hero;

import com.valdarix.event.model.room.Position;
import com.valdarix.game.Card;
import com.valdarix.game.Rarity;
import com.valdarix.game.model.Unit;

/**
 * A player's hero: a card picked in the profile and, in a game, the unit that stands for the
 * player. A game places it with applyTo(room) when the player enters.
 */
public strictfp class Hero extends Unit implements Card {
    private final HeroType type;
    private Position room;

    public Hero(HeroType type) {
        this.type = type;
    }

    @Override
    public HeroType getFlag() {
        return type;
    }

    public HeroType getHeroType() {
        return type;
    }

    @Override
    public Rarity getRarity() {
        return type.rarity;
    }

    @Override
    public String getName() {
        return type.name;
    }

    @Override
    public String getDescription() {
        return type.description;
    }

    /** Makes this hero the one of the player in the room. */
    public void applyTo(Position room) {
        this.room = room;
    }

    /** The room of the player this hero stands for; null until applied. */
    public Position getRoom() {
        return room;
    }
}
