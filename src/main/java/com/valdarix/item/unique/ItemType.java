/*
 * Enumerates the item card kinds and builds their cards. Each constant either names an Item
 * subclass, which create() instantiates by reflection through its no-argument constructor, or
 * carries rarity, level, name, icon, description and an ability supplier, which create() hands to
 * the nested PlainItem. The static lookups scan values() linearly: fromId by id, of by the exact
 * runtime class of an item, and getMaxId over all ids.
 */
package com.valdarix.item.unique;

import com.valdarix.ability.Ability;
import com.valdarix.game.Flag;
import com.valdarix.game.Kind;
import com.valdarix.game.Rarity;
import com.valdarix.game.cards.items.Item;
import com.valdarix.game.simulation.items.LightbringerItem;

import java.util.function.Supplier;

/**
 * The item card kinds. Ids are written with 7 bits, so they stay below 128; 0 stands for no item.
 * Items with a class of their own are built from it; the others are plain items described here.
 */
public enum ItemType implements Flag<Item> {
    /**
     * The first nine constants take only a class, so their rarity, level, name, icon and
     * description stay null or 0; only PlainItem reads those private fields.
     */
    RingOfGreed(1, com.valdarix.item.unique.RingOfGreed.class),
    Pumpkin(2, com.valdarix.item.unique.Pumpkin.class),
    NorlsFurySword(3, NorlsSteel.class),
    NorlsFuryAmulet(4, NorlsGuardian.class),
    MonsterTeeth(5, com.valdarix.item.unique.MonsterTeeth.class),
    MeatMallet(6, com.valdarix.item.unique.MeatMallet.class),
    Beheader(7, com.valdarix.item.unique.Beheader.class),
    Necronomicon(8, com.valdarix.item.unique.Necronomicon.class),
    Lightbringer(9, LightbringerItem.class),
    Mjoelnir(10, Rarity.Legendary, 60, "Mjoelnir", "mjoelnir",
            "Thor's hammer. Only the worthy can lift it.", () -> new Ability<?>[] { new LightningStrike() }),
    WeddingRing1(11, Rarity.Rare, 21, "His Wedding Ring", "wedding_ring_his",
            "Half of a promise. It never comes alone for long."),
    WeddingRing2(12, Rarity.Rare, 21, "Her Wedding Ring", "wedding_ring_hers",
            "Half of a promise. It never comes alone for long."),
    BranchOfYggdrasilNature(13, Rarity.Unique, 42, "Branch of Yggdrasil (Nature)", "branch_of_yggdrasil_nature",
            "A branch of the world tree, grown where the forests never end."),
    BranchOfYggdrasilMetropolis(14, Rarity.Unique, 42, "Branch of Yggdrasil (Metropolis)", "branch_of_yggdrasil_metropolis",
            "A branch of the world tree, grown through the cracks of a city."),
    BranchOfYggdrasilLight(15, Rarity.Unique, 42, "Branch of Yggdrasil (Light)", "branch_of_yggdrasil_light",
            "A branch of the world tree, grown towards the sun."),
    BranchOfYggdrasilDarkness(16, Rarity.Unique, 42, "Branch of Yggdrasil (Darkness)", "branch_of_yggdrasil_darkness",
            "A branch of the world tree, grown where no light falls."),
    RagNarRogProphecy(17, Rarity.Legendary, 50, "Ragnarok Prophecy", "ragnarok_prophecy",
            "The end of all things is foretold. The four branches of the world tree will see it fulfilled."),
    CardDustProphecy(18, Rarity.Rare, 30, "Card Dust Prophecy", "card_dust_prophecy",
            "Foretells that the next card dust will be dust of crit."),
    ScepterOfTime(19, Rarity.Legendary, 45, "Scepter of Time", "scepter_of_time",
            "It holds the hours that were never spent."),
    BloodDemonBlade(20, Rarity.Unique, 35, "Blood Demon Blade", "blood_demon_blade",
            "Forged in blood, and still thirsty."),
    BowlingBall(21, Rarity.Uncommon, 20, "Bowling Ball", "bowling_ball",
            "Strike!"),
    ToiletPaper(22, Rarity.Rare, 15, "Toilet Paper", "toilet_paper",
            "Trade it in and see what gets flushed out."),
    TransmuteStack(23, Rarity.Uncommon, 12, "Transmute Stack", "transmute_stack",
            "It only trades as a whole stack."),
    BabySword(24, Rarity.Common, 1, "Baby Sword", "baby_sword",
            "A first blade for a first fight."),
    /**
     * Ids are not contiguous: 24 jumps to 71.
     */
    SnowGlobe(71, Rarity.Rare, 53, "Snow Globe", "snow_globe",
            "A tiny winter that never ends.");

    private final int id;
    private final Class<? extends Item> itemClass;
    private final Rarity rarity;
    private final int level;
    private final String name;
    private final String icon;
    private final String description;
    /**
     * A supplier instead of an array, so each created PlainItem gets fresh ability objects;
     * UniqueItem calls setTag on every ability with its item, so instances shared between items
     * would be tagged by each of them.
     */
    private final Supplier<Ability<?>[]> abilities;

    ItemType(int id, Class<? extends Item> itemClass) {
        // This empty supplier is never called, because create() takes the reflective branch
        // whenever itemClass is set.
        this(id, itemClass, null, 0, null, null, null, () -> new Ability<?>[0]);
    }

    /**
     * A plain item without abilities; each call of the supplier gives a new empty array.
     */
    ItemType(int id, Rarity rarity, int level, String name, String icon, String description) {
        this(id, null, rarity, level, name, icon, description, () -> new Ability<?>[0]);
    }

    ItemType(int id, Rarity rarity, int level, String name, String icon, String description, Supplier<Ability<?>[]> abilities) {
        this(id, null, rarity, level, name, icon, description, abilities);
    }

    ItemType(int id, Class<? extends Item> itemClass, Rarity rarity, int level, String name, String icon, String description, Supplier<Ability<?>[]> abilities) {
        this.id = id;
        this.itemClass = itemClass;
        this.rarity = rarity;
        this.level = level;
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.abilities = abilities;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Kind getKind() {
        return Kind.Item;
    }

    /** A new item card of this type; needs an active simulation state. */
    public Item create() {
        // A null itemClass marks a plain type; for example Mjoelnir yields a PlainItem whose one
        // ability is a new LightningStrike.
        if (itemClass == null) return new PlainItem(this);
        try {
            // Needs a no-argument constructor that reflection may call; a missing or inaccessible
            // one, or an exception thrown inside it, arrives as a ReflectiveOperationException and
            // is rethrown unchecked with the type in the message.
            return itemClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create item " + this, e);
        }
    }

    @Override
    public Item getCard() {
        // Every call builds a new card, so a caller that needs the same card later must keep the
        // returned instance.
        return create();
    }

    /** Null for 0 and unknown ids. */
    public static ItemType fromId(int id) {
        for (ItemType type : values()) {
            // Ids are unique per constant, so the first match is the only one; 0 matches nothing
            // and gives null.
            if (type.id == id) return type;
        }
        return null;
    }

    /** All item types in declaration order. */
    public static ItemType[] getAll() {
        // values() returns a new array on each call, so callers may modify it.
        return values();
    }

    public static Flag[] getAllFlags() {
        return values();
    }

    public static int getMaxId() {
        int max = 0;
        for (ItemType type : values()) {
            // Starting from 0, the scan ends at 71, SnowGlobe's id, so the result bounds the ids
            // but does not count the types.
            max = Math.max(max, type.id);
        }
        return max;
    }

    /** The type of an item that has a class of its own, or null. */
    public static ItemType of(Item item) {
        for (ItemType type : values()) {
            // Compares the exact runtime class, so a subclass of a listed class is not found, and
            // a PlainItem never matches because plain types have a null itemClass; a null item
            // throws NullPointerException.
            if (type.itemClass == item.getClass()) return type;
        }
        return null;
    }

    /** An item without a class of its own: name, rarity, level and abilities come from its type. */
    private static final strictfp class PlainItem extends UniqueItem {
        private final ItemType type;

        PlainItem(ItemType type) {
            // Calls the supplier once per item, so each plain item owns its own ability instances,
            // which the UniqueItem constructor tags with this item.
            super(type.abilities.get());
            this.type = type;
        }

        @Override
        public ItemType getFlag() {
            return type;
        }

        @Override
        public String getName() {
            return type.name;
        }

        @Override
        public String getDescription() {
            return type.description;
        }

        @Override
        public Rarity getRarity() {
            return type.rarity;
        }

        @Override
        public int getItemLevel() {
            return type.level;
        }

        @Override
        public String getIconName() {
            return type.icon;
        }
    }
}
