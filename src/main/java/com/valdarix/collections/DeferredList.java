/*
 * Keeps items in a growable array and lets them be removed from inside forEach, forEachIndexed,
 * findFirst and findRandom. Each of those raises lockDepth while it runs, during which removeAt
 * only nulls the slot and the loops skip null slots. When the outermost iteration ends, unlock
 * calls compact, which shifts survivors down and shrinks size.
 */
package com.valdarix.collections;

import java.util.function.Consumer;
import java.util.function.Predicate;
import com.valdarix.random.RandomSource;

import java.util.Arrays;

/**
 * A list that defers removal during iteration. Items can be added at any time,
 * but removal is deferred while an iteration is active.
 * Deferred removals are processed when iteration completes.
 */
public final strictfp class DeferredList<T> {

    public interface IndexedConsumer<T> {
        void accept(int index, T item);
    }

    /**
     * Slots 0 to size-1 hold items; while locked, removed items leave null holes inside that
     * range.
     */
    private Object[] items;
    private int size;
    /**
     * Count of iterations in progress, so nested iterations defer compaction until the outermost
     * one ends.
     */
    private int lockDepth;

    public DeferredList() {
        this(10);
    }

    private DeferredList(int initialCapacity) {
        items = new Object[initialCapacity];
    }

    public void add(T item) {
        if (size + 1 > items.length) {
            items = Arrays.copyOf(items, size << 1);
        }
        items[size++] = item;
    }

    public int getSize() {
        return size;
    }

    /**
     * Matches by identity and removes only the first occurrence; an absent item is ignored.
     */
    public void remove(T item) {
        for (int i = 0; i < size; i++) {
            if (item == items[i]) {
                removeAt(i);
                return;
            }
        }
    }

    public void removeAt(int index) {
        if (lockDepth > 0) {
            items[index] = null;
        } else {
            int numMoved = size - index - 1;
            if (numMoved > 0) {
                System.arraycopy(items, index + 1, items, index, numMoved);
            }
            items[--size] = null;
        }
    }

    public void forEach(Consumer<T> consumer) {
        lock();
        try {
            // size is reread on every pass, so items added by the consumer are visited in this
            // same iteration.
            for (int i = 0; i < size; i++) {
                if (items[i] != null) {
                    consumer.accept((T) items[i]);
                }
            }
        } finally {
            unlock();
        }
    }

    public void forEachIndexed(IndexedConsumer<T> consumer) {
        lock();
        try {
            for (int i = 0; i < size; i++) {
                if (items[i] != null) {
                    consumer.accept(i, (T) items[i]);
                }
            }
        } finally {
            unlock();
        }
    }

    public T findFirst(Predicate<T> predicate) {
        lock();
        try {
            for (int i = 0; i < size; i++) {
                if (items[i] != null && predicate.test((T) items[i])) {
                    return (T) items[i];
                }
            }
        } finally {
            unlock();
        }
        return null;
    }

    /**
     * The predicate runs twice per item, once to count and once to pick, so it must answer the
     * same both times; with three matches and pick 1, the second match in array order is returned.
     */
    public T findRandom(Predicate<T> predicate, RandomSource random) {
        lock();
        try {
            // Count matching items
            int count = 0;
            for (int i = 0; i < size; i++) {
                if (items[i] != null && predicate.test((T) items[i])) {
                    count++;
                }
            }
            if (count == 0) return null;

            // Pick a random index among matches
            int pick = random.nextIntInRange(0, count - 1);
            int found = 0;
            for (int i = 0; i < size; i++) {
                if (items[i] != null && predicate.test((T) items[i])) {
                    if (found++ == pick) {
                        return (T) items[i];
                    }
                }
            }
        } finally {
            unlock();
        }
        return null;
    }

    private void lock() {
        lockDepth++;
    }

    private void unlock() {
        if (--lockDepth == 0) {
            compact();
        }
    }

    private void compact() {
        // After a removal the next item shifts into slot i, so i is stepped back to check it; with
        // holes at 1 and 2, both go and size drops by two.
        for (int i = 0; i < size; i++) {
            if (items[i] == null) {
                removeAt(i--);
            }
        }
    }
}
