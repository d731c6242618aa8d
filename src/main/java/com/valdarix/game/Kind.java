package com.valdarix.game;

/**
 * The category of a card flag. The ids match the ladder card types and are written into replays.
 */
public enum Kind {
    Tower(1),
    Potion(2),
    Item(3),
    Hero(4);

    public final int id;

    Kind(int id) {
        this.id = id;
    }

    /**
     * @return The kind with the given id, or null if there is none.
     */
    public static Kind fromId(int id) {
        for (Kind kind : values()) {
            if (kind.id == id) return kind;
        }
        return null;
    }
}
