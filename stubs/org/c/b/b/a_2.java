// Stand-in for the outside bit-serialization library org.c.b: the end-of-data exception.
package org.c.b.b;

/**
 * Thrown when a read needs more bits than the input holds: the end of a stream or truncated data.
 * It is an IllegalStateException, so a reader of a too-short buffer fails like one of foreign data.
 */
public class a_2 extends IllegalStateException {
    public a_2() {
        super("Unexpected end of data");
    }
}
