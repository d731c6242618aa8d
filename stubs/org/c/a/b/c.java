// Stand-in for the outside messaging library org.c.a.b: a message channel.
package org.c.a.b;

import java.util.Objects;

/**
 * A channel with a numeric id, opened over a serializer registry. The game is offline: nothing is
 * ever delivered to it.
 */
public class c {
    public c(org.c.b.a_2 serialization, int id) {
        Objects.requireNonNull(serialization, "serialization");
    }
}
