package com.valdarix.game;

import com.valdarix.ability.Ability;
import com.valdarix.game.cards.Entity;
import com.valdarix.game.unit.Tower;
import com.valdarix.game.unit.TowerType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.model.cards.hero.HeroType;

import java.util.Set;
import java.util.function.Consumer;

/**
 * A collectible card: a tower, item, potion or hero. Its flag (a constant of TowerType, ItemType,
 * PotionType or HeroType) names its kind; each card instance is built by that flag. Card is an
 * interface so that a tower can be a board unit and a card at once.
 */
public interface Card extends Entity {
    /** The cards hidden quests grant (ladder.core.QuestRewards): no forge makes them. */
    Set<Flag<?>> QUEST_REWARDS = Set.of(TowerType.Thor, TowerType.Loki, TowerType.Hel, TowerType.Idun, ItemType.Mjoelnir,
            ItemType.ScepterOfTime, HeroType.ProphetLucien, HeroType.Dagon, HeroType.Yig, HeroType.Cthulhu, HeroType.Azathoth);

    /** The kind of this card. */
    Flag<?> getFlag();

    /** Same as getFlag. */
    default Flag<?> getItem() {
        return getFlag();
    }

    /** Same as getFlag. */
    default Flag<?> getType() {
        return getFlag();
    }

    Rarity getRarity();

    String getName();

    String getDescription();

    default String getVersion() {
        return "1.0";
    }

    default String getAuthor() {
        return "the Valdarix TD team";
    }

    /** Further authors, or null when the card has one author. */
    default String[] getCoAuthors() {
        return null;
    }

    /** Sort key within a rarity; it parses as a number. By default the flag id. */
    default String getValue() {
        return Integer.toString(getFlag().getId());
    }

    /** The element the card belongs to; Unknown for cards of no element (items, potions, heroes). */
    default Location getLocation() {
        return Location.Unknown;
    }

    /** Light cards are drawn on the light background. */
    default boolean isLight() {
        return getLocation() == Location.Light;
    }

    /** Passes every ability the card gives its tower, in order. A card without abilities passes none. */
    default void forEachEffect(Consumer<Ability<Tower>> action) {
    }

    /** Hidden cards never enter the card pool or the foil decks. */
    default boolean isHidden() {
        return false;
    }

    /** The card pool's enabled cards are the stock the weekend black market picks from. */
    default boolean isEnabled() {
        return isBlackMarketCard();
    }

    /** Whether the card can be won from the random card forge. */
    default boolean isAvailable() {
        return isForgeable() && !isSupporterCard();
    }

    /** A card that is not in the game yet; the collection totals leave it out. */
    default boolean isMissing() {
        return false;
    }

    default boolean isPlayable() {
        return true;
    }

    /** Whether the card can be traded in (transmuted) in a game. */
    default boolean isPlaceable() {
        return true;
    }

    default boolean isTransferable() {
        return true;
    }

    /** Whether a transfer of this card is accepted by the receiving player. */
    default boolean isAccepted() {
        return true;
    }

    default boolean isGiftable() {
        return true;
    }

    default boolean isTransmutable() {
        return true;
    }

    default boolean isFoilOnly() {
        return false;
    }

    /** Whether trading the card in asks first: it drops only once in a game. */
    default boolean needsConfirm() {
        return getRarity().dropsOnce();
    }

    default boolean isSpecial() {
        return false;
    }

    default boolean isHighlighted() {
        return false;
    }

    /** Supporter cards cannot be crafted. No card is one: nothing in the game grants supporter cards. */
    default boolean isSupporterCard() {
        return false;
    }

    /** Black market cards are only sold on the black market: its "special legendary cards". */
    default boolean isBlackMarketCard() {
        return isSpecial() && getRarity() == Rarity.Legendary;
    }

    /** Special cards come only from quests or with other cards; quest rewards are never forged. */
    default boolean isForgeable() {
        return !isSpecial() && !QUEST_REWARDS.contains(getFlag());
    }

    /** A potion that destroys the tower that drinks it. */
    default boolean isDestructive() {
        return false;
    }

    /** A potion that drops only once in a game, so drinking it asks first. */
    default boolean isDrinkable() {
        return false;
    }
}
