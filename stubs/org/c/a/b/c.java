// Stand-in for the outside messaging library org.c.a.b: a message channel.
package org.c.a.b;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

/**
 * A local channel with a numeric id. Opening a channel replaces an earlier one with the same id;
 * messages sent to the id by a sender (d) wait in its queue.
 */
public class c {
    private static final Map<Integer, c> channels = new HashMap<>();
    private final Queue<a_2> queue = new ArrayDeque<>();

    public c(org.c.b.a_2 serialization, int id) {
        Objects.requireNonNull(serialization, "serialization");
        synchronized (channels) {
            channels.put(id, this);
        }
    }

    static void deliver(int id, a_2 message) {
        final c channel;
        synchronized (channels) {
            channel = channels.get(id);
        }
        if (channel == null) {
            throw new IllegalStateException("No channel " + id + " is open");
        }
        synchronized (channel.queue) {
            channel.queue.add(message);
        }
    }
}
