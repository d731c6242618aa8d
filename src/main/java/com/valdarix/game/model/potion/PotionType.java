package com.valdarix.game.model.potion;

import com.valdarix.ability.Ability;
import com.valdarix.ability.ExperienceBonus;
import com.valdarix.ability.LevelUpAbility;
import com.valdarix.ability.PersistentAbility;
import com.valdarix.ability.PersistentAttackSpeedBonus;
import com.valdarix.ability.PersistentItemChanceBonus;
import com.valdarix.ability.PersistentItemQualityBonus;
import com.valdarix.ability.PersistentLuckBonus;
import com.valdarix.ability.PersistentStatAbility;
import com.valdarix.ability.PersistentStatAbilityTwo;
import com.valdarix.event.model.potion.ConsumablePotion;
import com.valdarix.game.Flag;
import com.valdarix.game.Kind;
import com.valdarix.game.Location;
import com.valdarix.game.Profile;
import com.valdarix.game.Rarity;
import com.valdarix.game.model.cards.ElementPotion;
import com.valdarix.game.model.cards.Relic;
import com.valdarix.game.model.cards.Tonic;
import com.valdarix.game.unit.Tower;
import com.valdarix.model.cards.potion.Potion;

import java.util.Collection;
import java.util.EnumSet;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The potion card kinds. Ids start at 1 (0 stands for no potion) and are written with at most 6
 * bits, so they stay below 64. Each potion gives the tower that drinks it one stacking ability;
 * element potions instead research an element. A drunk potion's ability is permanent, so it moves
 * with the tower's other permanent bonuses when the tower is replaced.
 */
public enum PotionType implements Flag<Potion> {
    CardDustCrit(1, Rarity.Common, "Card Dust of Crit", "Dust of traded cards, sharpened.", 0, Relic::new,
            () -> new PersistentStatAbility(0.005f, 0f)),
    CardDustLuck(2, Rarity.Common, "Card Dust of Luck", "Dust of traded cards, glittering.", 0, Relic::new,
            () -> new PersistentLuckBonus(0.01f, 0f)),
    CardDustLevel(3, Rarity.Common, "Card Dust of Levels", "Dust of traded cards, full of memories.", 0, Relic::new,
            () -> new LevelUpAbility(1) {}),
    CardDustVital(4, Rarity.Common, "Card Dust of Vitality", "Dust of traded cards, still warm.", 0, Relic::new,
            () -> new ExperienceBonus(0.02f, 0f) { @Override public boolean isPermanent() { return true; } }),
    VikingBlodMead(5, Rarity.Rare, "Viking Blod Mead", "Brought from home and shared before the battle.", 15, ConsumablePotion::new,
            () -> new PersistentAbility(0.1f, 0f)),
    PotionOfSpeed(6, Rarity.Common, "Potion of Speed", "Makes towers attack faster.", 0, Potion::new,
            () -> new PersistentAttackSpeedBonus(0.05f, 0f) {}),
    PotionOfStrength(7, Rarity.Common, "Potion of Strength", "Makes towers hit harder.", 0, Potion::new,
            () -> new PersistentAbility(0.05f, 0f)),
    PotionOfLuck(8, Rarity.Uncommon, "Potion of Luck", "Four-leaf clovers, pressed and bottled.", 0, Potion::new,
            () -> new PersistentLuckBonus(0.05f, 0f)),
    PotionOfWisdom(9, Rarity.Uncommon, "Potion of Wisdom", "Towers learn faster from every fight.", 0, Potion::new,
            () -> new ExperienceBonus(0.1f, 0f) { @Override public boolean isPermanent() { return true; } }),
    PotionOfPrecision(10, Rarity.Rare, "Potion of Precision", "Finds the weak spot.", 0, Potion::new,
            () -> new PersistentStatAbility(0.03f, 0f)),
    TonicOfFortune(11, Rarity.Rare, "Tonic of Fortune", "Creeps drop more items.", 0, Tonic::new,
            () -> new PersistentItemChanceBonus(0.1f, 0f)),
    TonicOfQuality(12, Rarity.Rare, "Tonic of Quality", "Creeps drop better items.", 0, Tonic::new,
            () -> new PersistentItemQualityBonus(0.1f, 0f)),
    ElixirOfFury(13, Rarity.Unique, "Elixir of Fury", "Critical hits become devastating.", 0, Potion::new,
            () -> new PersistentStatAbilityTwo(0.5f, 0f)),
    PotionOfAscension(14, Rarity.Legendary, "Potion of Ascension", "A tower that drinks it grows five levels at once.", 0, Potion::new,
            () -> new LevelUpAbility(5) {}),
    ElementNature(15, Location.Nature),
    ElementMetropolis(16, Location.Metropolis),
    ElementLight(17, Location.Light),
    ElementDarkness(18, Location.Darkness);

    private final int id;
    public final Rarity rarity;
    public final String title;
    public final String description;
    /** Creates the ability the potion gives; null for element potions. */
    public final Supplier<Ability<Tower>> effect;
    /** The element an element potion researches, else null. */
    public final Location element;
    private final int requiredLevel;
    private final Function<PotionType, Potion> card;

    PotionType(int id, Rarity rarity, String title, String description, int requiredLevel,
               Function<PotionType, Potion> card, Supplier<Ability<Tower>> effect) {
        this.id = id;
        this.rarity = rarity;
        this.title = title;
        this.description = description;
        this.requiredLevel = requiredLevel;
        this.card = card;
        this.effect = effect;
        this.element = null;
    }

    /** A potion that researches element, so towers of that element can drop too. */
    PotionType(int id, Location element) {
        this.id = id;
        this.rarity = Rarity.Rare;
        this.title = "Essence of " + element;
        this.description = "Research " + element + ". Afterwards its towers can drop, too.";
        this.requiredLevel = 0;
        this.card = ElementPotion::new;
        this.effect = null;
        this.element = element;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Kind getKind() {
        return Kind.Potion;
    }

    /**
     * @return A new potion card of this type; needs an active simulation state.
     */
    public Potion create() {
        return card.apply(this);
    }

    @Override
    public Potion getCard() {
        return create();
    }

    /**
     * @return The potion type with the given id, or null for 0 and unknown ids.
     */
    public static PotionType fromId(int id) {
        for (PotionType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }

    /**
     * @return The element potions that research the given elements.
     */
    public static EnumSet<PotionType> forElements(Collection<Location> elements) {
        final EnumSet<PotionType> result = EnumSet.noneOf(PotionType.class);
        for (PotionType type : values()) {
            if (type.element != null && elements.contains(type.element)) result.add(type);
        }
        return result;
    }

    public static PotionType[] getAll() {
        return values();
    }

    public static Flag[] getAllFlags() {
        return values();
    }

    public static int getMaxId() {
        int max = 0;
        for (PotionType type : values()) {
            max = Math.max(max, type.id);
        }
        return max;
    }

    /**
     * @return True, if the level of the current simulation has reached the potion's required level.
     */
    public static boolean isUnlocked(PotionType potion) {
        return Profile.current().version >= potion.requiredLevel;
    }
}
