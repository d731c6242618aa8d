package com.valdarix.game.unit;

import com.valdarix.game.Flag;
import com.valdarix.game.Kind;
import com.valdarix.game.Location;
import com.valdarix.game.Rarity;
import com.valdarix.game.model.Gender;
import com.valdarix.game.projectile.ThrowableType;

/**
 * The tower card kinds, in deck order. Ids are 1-based and written with 6 bits (7 from format 31),
 * so they stay below 64; the ladder grants extra foil cards for Lucifer (54), the Snow Globe (53)
 * and Thor (60). Every type has a class of its own, so a tower's class tells its type. Towers
 * without a hand-written class take their stats from the numbers here: cost in gold, strength
 * (average damage = 100 x strength), damage spread, attack cooldown in seconds, range in tiles,
 * crit chance and the projectile they throw (none: they strike at once).
 */
public enum TowerType implements Flag<Tower> {
    Dandelion(1, Towers.Dandelion.class, 10, "Dandelion", "Scatters its seeds over anything that walks by.",
            Rarity.Common, Location.Nature, Gender.Female, 0.3f, 0.3f, 1.2f, 2.5f, 0.05f, ThrowableType.Dandelion, false),
    Beaver(2, Towers.Beaver.class, 15, "Beaver", "Builds dams on the path, so creeps wade slowly past its friends.",
            Rarity.Common, Location.Nature, Gender.Male, 0.2f, 0.2f, 1.6f, 2f, 0.05f, ThrowableType.Wood, false),
    Scientist(3, com.valdarix.game.unit.Scientist.class, 20),
    Hitman(4, Towers.Hitman.class, 30, "Hitman", "Never misses an appointment.",
            Rarity.Uncommon, Location.Metropolis, Gender.Male, 0.9f, 0.1f, 2f, 3f, 0.25f, ThrowableType.Knive, false),
    IrishPub(5, com.valdarix.game.unit.IrishPub.class, 35),
    Kiwi(6, Towers.Kiwi.class, 40, "Kiwi", "Cannot fly, but throws like a champion.",
            Rarity.Rare, Location.Nature, Gender.Male, 0.7f, 0.3f, 0.8f, 2.5f, 0.1f, ThrowableType.Banana, true),
    Loki(7, Towers.Loki.class, 80, "Loki", "The trickster. His spells strike twice as often as they should.",
            Rarity.Legendary, Location.Darkness, Gender.Male, 1.1f, 0.5f, 1f, 3f, 0.2f, ThrowableType.Spell, true),
    Hel(8, Towers.Hel.class, 80, "Hel", "Ruler of the dead. Her crows bring the fallen home.",
            Rarity.Legendary, Location.Darkness, Gender.Female, 1.6f, 0.2f, 1.8f, 3.5f, 0.1f, ThrowableType.Crow, true),
    Idun(9, Towers.Idun.class, 80, "Idun", "Keeper of the golden apples. Her friends never grow old.",
            Rarity.Legendary, Location.Light, Gender.Female, 1f, 0.2f, 1.4f, 3f, 0.1f, ThrowableType.BlueSpell, true),
    SnowGlobe(53, Towers.SnowGlobe.class, 60, "Snow Globe", "Shake it, and winter falls on the path.",
            Rarity.Unique, Location.Light, Gender.Unknown, 0.8f, 0.3f, 1.5f, 3f, 0.1f, ThrowableType.BlueSpell, true),
    Lucifer(54, Towers.Lucifer.class, 100, "Lucifer", "The bringer of light, before the fall.",
            Rarity.Legendary, Location.Light, Gender.Male, 1.8f, 0.3f, 1.5f, 3.5f, 0.15f, ThrowableType.Fireball, false),
    LuciferFallen(55, Towers.LuciferFallen.class, 100, "Lucifer Fallen", "What is left of the light, after the fall.",
            Rarity.Legendary, Location.Darkness, Gender.Male, 2.2f, 0.4f, 1.5f, 3.5f, 0.2f, ThrowableType.Fireball, true),
    Thor(60, Towers.Thor.class, 100, "Thor", "The god of thunder. Lightning jumps from his target to its neighbours.",
            Rarity.Legendary, Location.Light, Gender.Male, 1.4f, 0.3f, 1.3f, 3f, 0.15f, null, true);

    public final int id;
    public final Class<? extends Tower> towerClass;
    final int cost;
    final String title;
    final String description;
    final Rarity rarity;
    final Location location;
    final Gender gender;
    final float strength;
    final float spread;
    final float cooldown;
    final float range;
    final float critChance;
    final ThrowableType projectile;
    /** Granted only by quests or by other cards, never drawn into a deck. */
    final boolean special;
    private Tower info;

    /** A type whose class sets its own stats and card texts. */
    TowerType(int id, Class<? extends Tower> towerClass, int cost) {
        this(id, towerClass, cost, null, null, null, null, null, 0f, 0f, 0f, 0f, 0f, null, false);
    }

    TowerType(int id, Class<? extends Tower> towerClass, int cost, String title, String description, Rarity rarity,
              Location location, Gender gender, float strength, float spread, float cooldown, float range,
              float critChance, ThrowableType projectile, boolean special) {
        this.id = id;
        this.towerClass = towerClass;
        this.cost = cost;
        this.title = title;
        this.description = description;
        this.rarity = rarity;
        this.location = location;
        this.gender = gender;
        this.strength = strength;
        this.spread = spread;
        this.cooldown = cooldown;
        this.range = range;
        this.critChance = critChance;
        this.projectile = projectile;
        this.special = special;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Kind getKind() {
        return Kind.Tower;
    }

    /**
     * @return A new tower of this type; needs an active simulation state.
     */
    public Tower create() {
        try {
            return towerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create tower " + this, e);
        }
    }

    @Override
    public Tower getCard() {
        return create();
    }

    /**
     * @return A tower of this type kept for reading its card texts and base stats.
     */
    public Tower getInfo() {
        if (info == null) info = create();
        return info;
    }

    /** Same as getInfo. */
    public Tower getModel() {
        return getInfo();
    }

    /**
     * @return The type whose class the tower has, or null.
     */
    public static TowerType of(Class<?> towerClass) {
        for (TowerType type : values()) {
            if (type.towerClass == towerClass) return type;
        }
        return null;
    }

    /**
     * @return The type with the given id, or null for 0 and unknown ids.
     */
    public static TowerType fromId(int id) {
        for (TowerType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }

    public static TowerType[] getAll() {
        return values();
    }

    public static Flag[] getAllFlags() {
        return values();
    }

    public static int getMaxId() {
        int max = 0;
        for (TowerType type : values()) {
            max = Math.max(max, type.id);
        }
        return max;
    }
}
