// Stand-in for the outside messaging library org.c.a.b: a message sender.
package org.c.a.b;

import java.util.Objects;

/**
 * Sends messages to the channel (c) opened with the same id.
 */
public class d {
    private final int id;

    public d(org.c.b.a_2 serialization, int id) {
        Objects.requireNonNull(serialization, "serialization");
        this.id = id;
    }

    public void a(a_2 message) {
        c.deliver(id, Objects.requireNonNull(message, "message"));
    }
}
