package com.valdarix.storage;

import com.valdarix.game.Flag;
import com.valdarix.game.Rarity;
import com.valdarix.game.collection.CardCollection;
import com.valdarix.events.FlagListener;
import com.valdarix.game.events.CardListener;

/**
 * Counts the entries of one category (towers, items, potions) reported by a
 * {@link FlagCollection}. The first report of an entry that is flagged as new
 * sets a marker for it instead of raising its count.
 * Also determines the highest rarity among the marked entries.
 */
public final class DropTally implements CardListener, FlagListener {

    public final ListenerList listeners = new ListenerList();

    private final CardCollection source;

    private final int[] counts;
    private final boolean[] marked;

    private int total = 0;
    private int markedCount = 0;

    /**
     * Ids are 1-based, so entry id n uses slot n - 1. An id of 0 or above assetCount throws
     * ArrayIndexOutOfBoundsException.
     */
    public DropTally(int assetCount, CardCollection source) {
        this.counts = new int[assetCount];
        this.marked = new boolean[assetCount];
        this.source = source;

        // This registers with both events of the collection, which keeps a reference to this tally
        // until dispose() is called.
        source.getAddedEvent().listeners.add(this);
        source.getRemovedEvent().listeners.add(this);
    }

    public void dispose() {
        source.getAddedEvent().listeners.remove(this);
        source.getRemovedEvent().listeners.remove(this);
    }

    @Override
    public void onFlag(Flag flag, boolean wasNew) {
        int index = flag.getId() - 1;
        // Only the first new report of an entry sets the marker. Later reports are counted, even
        // if they are flagged as new.
        if (wasNew && !marked[index]) {
            marked[index] = true;
            ++markedCount;
        } else {
            ++counts[index];
            ++total;
        }
    }

    /**
     * The count and marker flag passed in are ignored. The stored tally is cleared.
     */
    @Override
    public void onRemoved(Flag flag, int count, boolean wasMarked) {
        // Removal clears the tally (count and marker) of this entry.
        reset(flag);
    }

    /** Count of the given entry, with its marker counted as one. */
    public int countOf(Flag flag) {
        int index = flag.getId() - 1;
        // Example: 3 counted reports plus a marker gives 4.
        return counts[index] + (marked[index] ? 1 : 0);
    }

    /** Total count of all entries, markers not included. */
    public int getTotal() {
        return total;
    }

    /** Number of marked entries. */
    public int getMarkedCount() {
        return markedCount;
    }

    /** Highest rarity among the marked entries of this category. */
    public Rarity highestRarity() {
        // Relies on the Rarity constants being declared from lowest to highest. Returns Common
        // when nothing is marked.
        Rarity highest = Rarity.Common;

        for (Flag item : source.getAll()) {
            if (marked[item.getId() - 1]) {
                Rarity rarity = item.getType().getRarity();
                if (rarity.ordinal() > highest.ordinal()) {
                    highest = rarity;
                }
            }
        }

        return highest;
    }

    /** Rarity of the given item if it is marked, otherwise null. */
    public Rarity rarityOf(Flag item) {
        if (marked[item.getId() - 1]) {
            return item.getType().getRarity();
        } else {
            return null;
        }
    }

    /** Clears the count and marker of the given entry and notifies the listeners. */
    public void reset(Flag flag) {
        int index = flag.getId() - 1;
        // Subtracting first keeps total equal to the sum of all counts.
        total -= counts[index];
        counts[index] = 0;

        if (marked[index]) {
            --markedCount;
            marked[index] = false;
        }

        // Listeners are notified even when the entry had nothing to clear.
        listeners.notifyListeners(flag);
    }

    //
    // Listeners
    //

    public static final class ListenerList extends org.event.listener.ListenerList<Listener> {

        public void notifyListeners(Flag item) {
            // Every listener gets onChanged(); the item is not passed on.
            for (Listener listener : this) {
                listener.onChanged();
            }
        }
    }

    public interface Listener {

        void onChanged();
    }
}
