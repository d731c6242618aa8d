// Stand-in for the outside messaging library org.c.a.b: the base type of a message.
package org.c.a.b;

/**
 * A message that a sender (d) puts on a channel (c).
 */
public abstract class a_2 {
}
