package com.valdarix.game;

/**
 * The element a tower belongs to, and that the player picks one or two of. Ids are written with
 * 3 bits, so they stay below 8.
 */
public enum Location {
    Nature(1),
    Metropolis(2),
    Light(3),
    Darkness(4),
    /** The location of a card that belongs to no element. It is never selectable. */
    Unknown(0);

    private static final Location[] elements = {Nature, Metropolis, Light, Darkness};

    public final int id;

    Location(int id) {
        this.id = id;
    }

    /**
     * @return A new array of the selectable elements, in declaration order.
     */
    public static Location[] getAll() {
        return elements.clone();
    }

    /**
     * @return The selectable element with the given id, or null for an unknown id.
     */
    public static Location fromId(int id) {
        for (Location location : elements) {
            if (location.id == id) return location;
        }
        return null;
    }
}
