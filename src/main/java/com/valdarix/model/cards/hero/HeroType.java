package com.valdarix.model.cards.hero;

import com.valdarix.game.Flag;
import com.valdarix.game.Kind;
import com.valdarix.game.Rarity;

/**
 * The hero card kinds. Ids are written with 4 bits before format 22 and 5 bits from 22 on, so
 * they stay below 16. Legendary heroes are won by quests and can only be picked once owned.
 */
public enum HeroType implements Flag<Hero> {
    LittleFinger(1, Rarity.Common, "Little Finger", "Small, sneaky and always one step ahead."),
    ProphetLucien(2, Rarity.Legendary, "Prophet Lucien", "He has seen the end of the world, and he was not impressed."),
    Dagon(3, Rarity.Legendary, "Dagon", "Father of the deep ones."),
    Yig(4, Rarity.Legendary, "Yig", "Father of serpents."),
    Cthulhu(5, Rarity.Legendary, "Cthulhu", "In his house at R'lyeh he waits dreaming."),
    Azathoth(6, Rarity.Legendary, "Azathoth", "The blind god at the centre of all things.");

    public final int id;
    final Rarity rarity;
    final String name;
    final String description;

    HeroType(int id, Rarity rarity, String name, String description) {
        this.id = id;
        this.rarity = rarity;
        this.name = name;
        this.description = description;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Kind getKind() {
        return Kind.Hero;
    }

    /** A new hero of this type. */
    public Hero create() {
        return new Hero(this);
    }

    @Override
    public Hero getCard() {
        return create();
    }

    /** Null for 0 and unknown ids. */
    public static HeroType fromId(int id) {
        for (HeroType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }

    /** All hero types in declaration order. */
    public static HeroType[] getAll() {
        return values();
    }

    public static Flag[] getAllFlags() {
        return values();
    }
}
