// Stand-in for the outside bit-serialization library org.c.b: the serializer of one class.
package org.c.b;

/**
 * Reads and writes the fields of one class. The class it handles is the class of the instance
 * that a() creates.
 */
public interface f {
    /** Fills target's fields from the input. */
    void a(e in, Object target);

    /** Writes source's fields to the output. */
    void a(h out, Object source);

    /** Creates an empty instance of the class this serializer handles. */
    Object a();
}
