package com.valdarix.map.grid;

/**
 * The map a game is played on. The id is stored with 3 bits in the game header, so ids are 0..7.
 */
public enum Region {
    BloodMoor(0, "Blood Moor"),
    /** Towers on blessed tiles get +1 range. */
    ShatteredPlains(1, "Shattered Plains"),
    /** Towers on cursed tiles get -1 range. */
    TwistedPaths(2, "Twisted Paths"),
    /** Towers on lit tiles deal +20% damage against air. */
    DawnOfLight(3, "Dawn of Light"),
    /**
     * Towers equip only golden items and drink only golden potions: the cards the player brought as
     * foil. Other cards still drop.
     */
    GoldenGrounds(4, "Golden Grounds");

    public final int id;
    public final String title;

    Region(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * @return The region with the id, or null for an unknown id.
     */
    public static Region fromId(int id) {
        for (Region region : values()) {
            if (region.id == id) return region;
        }
        return null;
    }

    public static Region[] getAll() {
        return values();
    }

    /** The name players see. */
    @Override
    public String toString() {
        return title;
    }
}
