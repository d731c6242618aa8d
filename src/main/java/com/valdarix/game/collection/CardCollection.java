package com.valdarix.game.collection;

import com.valdarix.event.deck.Capacity;
import com.valdarix.event.model.room.Position;
import com.valdarix.events.FlagListener;
import com.valdarix.game.Card;
import com.valdarix.game.Flag;
import com.valdarix.game.Kind;
import com.valdarix.game.Rarity;
import com.valdarix.game.events.CardListener;
import com.valdarix.game.model.potion.PotionType;
import com.valdarix.game.unit.TowerType;
import com.valdarix.item.unique.ItemType;
import com.valdarix.model.cards.hero.HeroType;
import com.valdarix.model.deck.SourceEntry;
import com.valdarix.random.RandomSource;
import org.event.listener.ListenerList;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A player's cards of one kind (towers, items or potions): stacks of identical cards in slot
 * order. The screens list it; the simulation adds, trades and transfers cards through it. It
 * also keeps the draw pile of the kind's flags that trade-ups draw from, and the per-rarity
 * counters of cards traded in towards the next trade-up.
 */
public strictfp class CardCollection<T> implements Capacity {
    /** Cards traded in per rarity since the last trade-up of that rarity. */
    public int commonCounter;
    public int uncommonCounter;
    public int rareCounter;

    private final Kind category;
    private final List<Slot<T>> slots = new ArrayList<>();
    private final Events<CardListener> cardEvents = new Events<>();
    private final Events<FlagListener> flagEvents = new Events<>();
    private final Events<CardListener> removedEvents = new Events<>();
    /** The flags on auto-transmute, each with its card and the copies kept, in order of entry. */
    private final Map<Flag, AutoTransmute<T>> autoTransmuted = new LinkedHashMap<>();
    private EnumMap<Rarity, List<Flag>> drawPile;
    private int selectedIndex;

    public CardCollection(Kind category) {
        this.category = category;
    }

    public final Kind getCategory() {
        return category;
    }

    // ---------------------------------------------------------------- events

    /** Count changes: onCardChanged(flag, new count, marked). */
    public final Events<CardListener> getCardEvents() {
        return cardEvents;
    }

    /** Added cards: onFlag(flag, marked as new). */
    public final Events<FlagListener> getFlagEvents() {
        return flagEvents;
    }

    /** Same as getFlagEvents. */
    public final Events<FlagListener> getAddedEvent() {
        return flagEvents;
    }

    /** Stacks that left the collection: onCardChanged(flag, 0, marked). */
    public final Events<CardListener> getRemovedEvent() {
        return removedEvents;
    }

    // ---------------------------------------------------------------- listing

    public final int getSize() {
        return slots.size();
    }

    /** The index a card not in the collection is shown at: after the last stack. */
    public final int getEmptyIndex() {
        return slots.size();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void select(int index) {
        selectedIndex = index;
    }

    /** The card of the stack at the index and the number of copies it holds. */
    public final SourceEntry<T> getEntry(int index) {
        final Slot<T> slot = slots.get(index);
        return new SourceEntry<>(slot.card, slot.count);
    }

    /** The stack of the flag, or null when the collection holds none. */
    public final SourceEntry<T> getEntry(Flag flag) {
        final int index = indexOf(flag);
        return index < 0 ? null : getEntry(index);
    }

    /** Index of the flag's stack, or -1. */
    public final int indexOf(Flag flag) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).flag == flag) return i;
        }
        return -1;
    }

    /** Same as indexOf. */
    public final int indexOfId(Flag flag) {
        return indexOf(flag);
    }

    /** The flags held, in slot order. */
    public final Flag[] getAll() {
        final Flag[] flags = new Flag[slots.size()];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = slots.get(i).flag;
        }
        return flags;
    }

    /** The cards on auto-transmute, in the order they were put on it. */
    public final List<T> getCards() {
        final List<T> cards = new ArrayList<>(autoTransmuted.size());
        for (AutoTransmute<T> entry : autoTransmuted.values()) {
            cards.add(entry.card);
        }
        return cards;
    }

    // ---------------------------------------------------------------- auto-transmute

    /**
     * Puts the flag on auto-transmute: copies above keep are transmuted as they come. The card
     * listed for it is the stack's, or a new one when the collection holds none.
     */
    @SuppressWarnings("unchecked")
    public final void startAutoTransmute(Flag flag, int keep) {
        final int index = indexOf(flag);
        final T card = index < 0 ? (T) flag.getCard() : slots.get(index).card;
        autoTransmuted.put(flag, new AutoTransmute<>(card, Math.max(0, keep)));
    }

    public final void stopAutoTransmute(Flag flag) {
        autoTransmuted.remove(flag);
    }

    /** A copy of the flags on auto-transmute and the copies kept of each, in order of entry. */
    public final Map<Flag, Integer> getAutoTransmuted() {
        final Map<Flag, Integer> kept = new LinkedHashMap<>();
        autoTransmuted.forEach((flag, entry) -> kept.put(flag, entry.keep));
        return kept;
    }

    // ---------------------------------------------------------------- counting

    public final int countOf(Flag flag) {
        final int index = indexOf(flag);
        return index < 0 ? 0 : slots.get(index).count;
    }

    public final boolean contains(Flag flag) {
        return countOf(flag) > 0;
    }

    /** Same as indexOf: the slot of the flag's stack, or -1. */
    public final int slotOf(Flag flag) {
        return indexOf(flag);
    }

    /** The card of the flag's stack, or null when the stack is gone. */
    public final Card occupant(Flag flag) {
        final int index = indexOf(flag);
        return index < 0 ? null : (Card) slots.get(index).card;
    }

    /** A card of another kind cannot lie here; it is traded on by its rarity instead. */
    public final boolean isLinked(Flag flag) {
        return flag.getKind() != category;
    }

    @Override
    public final int getCommon() {
        return commonCounter;
    }

    @Override
    public final int getUncommon() {
        return uncommonCounter;
    }

    @Override
    public final int getRare() {
        return rareCounter;
    }

    // ---------------------------------------------------------------- changes

    /** Adds one copy to the flag's stack, or a new stack after the last one. */
    public final void add(Flag flag, boolean marked) {
        add(flag, slots.size(), marked);
    }

    /** Adds one copy to the flag's stack, or a new stack at the given slot (clamped). */
    @SuppressWarnings("unchecked")
    public final void add(Flag flag, int slot, boolean marked) {
        final int index = indexOf(flag);
        final Slot<T> target;
        if (index >= 0) {
            target = slots.get(index);
        } else {
            target = new Slot<>(flag, (T) flag.getCard());
            slots.add(Math.max(0, Math.min(slot, slots.size())), target);
        }
        target.count++;
        for (FlagListener listener : flagEvents.listeners) listener.onFlag(flag, marked);
        for (CardListener listener : cardEvents.listeners) listener.onCardChanged(flag, target.count, marked);
    }

    public final void addPotion(PotionType potion) {
        add(potion, true);
    }

    /**
     * Takes one copy of the flag, or the whole stack when all is set.
     * @return The card taken, or null when the collection holds none.
     */
    public final Card take(Flag flag, boolean all, boolean marked) {
        final int index = indexOf(flag);
        if (index < 0) return null;
        final Slot<T> slot = slots.get(index);
        slot.count = all ? 0 : slot.count - 1;
        for (CardListener listener : cardEvents.listeners) listener.onCardChanged(flag, slot.count, marked);
        if (slot.count <= 0) remove(index, marked);
        return (Card) slot.card;
    }

    /** Removes the flag's whole stack. */
    public final void removeAll(Flag flag) {
        take(flag, true, false);
    }

    /**
     * Moves one copy of the flag from this collection into the target.
     * @return The card moved, or null when this collection holds none.
     */
    public final Card find(CardCollection target, Flag flag) {
        final Card card = take(flag, false, false);
        if (card != null) target.add(flag, true);
        return card;
    }

    private void remove(int index, boolean marked) {
        final Slot<T> slot = slots.remove(index);
        if (selectedIndex > index || selectedIndex >= slots.size()) selectedIndex = Math.max(0, selectedIndex - 1);
        for (CardListener listener : removedEvents.listeners) listener.onCardChanged(slot.flag, 0, marked);
    }

    // ---------------------------------------------------------------- drawing

    /**
     * Draws a random flag of the rarity from this kind's draw pile; a drawn flag leaves the pile.
     * Unique and Legendary flags drop only once in a game. The pile of another rarity, once drawn
     * empty, is dealt anew for the next draw, so its flags drop again and again.
     * @return The flag drawn, or null when the pile of that rarity is empty.
     */
    public final Flag take(Rarity rarity, RandomSource random) {
        final List<Flag> pile = drawPile().get(rarity);
        if (pile.isEmpty()) {
            if (!rarity.dropsOnce()) drawPile.put(rarity, deal(rarity));
            return null;
        }
        final Flag flag = random.pickListElement(pile);
        pile.remove(flag);
        return flag;
    }

    /** Adds every flag of the rarity that the room can get and this collection does not hold. */
    public final void fill(Position room, Rarity rarity, List<Flag> candidates) {
        for (Flag flag : flagsOf(category)) {
            if (rarityOf(flag) == rarity && room.canDrop(flag) && !contains(flag) && !candidates.contains(flag)) {
                candidates.add(flag);
            }
        }
    }

    private EnumMap<Rarity, List<Flag>> drawPile() {
        if (drawPile == null) {
            drawPile = new EnumMap<>(Rarity.class);
            for (Rarity rarity : Rarity.values()) drawPile.put(rarity, deal(rarity));
        }
        return drawPile;
    }

    /** The kind's flags of the rarity; hidden and missing cards are never in a pile. */
    private List<Flag> deal(Rarity rarity) {
        final List<Flag> pile = new ArrayList<>();
        for (Flag flag : flagsOf(category)) {
            final Card card = flag.getCard();
            if (card.getRarity() == rarity && !card.isHidden() && !card.isMissing()) pile.add(flag);
        }
        return pile;
    }

    private static Rarity rarityOf(Flag flag) {
        return flag.getCard().getRarity();
    }

    private static Flag[] flagsOf(Kind kind) {
        switch (kind) {
            case Tower: return TowerType.getAllFlags();
            case Item: return ItemType.getAllFlags();
            case Potion: return PotionType.getAllFlags();
            case Hero: return HeroType.getAllFlags();
            default: throw new IllegalArgumentException("No flags of kind " + kind);
        }
    }

    /** An event source; listeners are added to and removed from its list. */
    public static final class Events<L> {
        public final ListenerList<L> listeners = new ListenerList<>();
    }

    private static final class AutoTransmute<T> {
        final T card;
        final int keep;

        AutoTransmute(T card, int keep) {
            this.card = card;
            this.keep = keep;
        }
    }

    private static final class Slot<T> {
        final Flag flag;
        final T card;
        int count;

        Slot(Flag flag, T card) {
            this.flag = flag;
            this.card = card;
        }
    }
}
