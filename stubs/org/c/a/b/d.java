// Stand-in for the outside messaging library org.c.a.b: a message sender.
package org.c.a.b;

import java.util.Objects;

/**
 * Sends messages to the channel (c) opened with the same id. The game is offline, with no peer to
 * send to, so sending refuses.
 */
public class d {
    public d(org.c.b.a_2 serialization, int id) {
        Objects.requireNonNull(serialization, "serialization");
    }

    public void a(a_2 message) {
        Objects.requireNonNull(message, "message");
        throw new IllegalStateException("No network: this game is offline");
    }
}
