// Stand-in for the outside event library org.event.listener: an ordered list of listeners.
package org.event.listener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners in the order they were added. Iteration works on a snapshot, so a listener may add or
 * remove listeners (itself included) while it is being notified.
 */
public class ListenerList<T> implements Iterable<T> {
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public void add(T listener) {
        listeners.add(listener);
    }

    public void remove(T listener) {
        listeners.remove(listener);
    }

    /** Same as add. */
    public void a(T listener) {
        add(listener);
    }

    /** Same as remove. */
    public void c(T listener) {
        remove(listener);
    }

    /** Same as add. */
    public void register(T listener) {
        add(listener);
    }

    /** Same as remove. */
    public void unregister(T listener) {
        remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    public int size() {
        return listeners.size();
    }

    @Override
    public Iterator<T> iterator() {
        return listeners.iterator();
    }
}
