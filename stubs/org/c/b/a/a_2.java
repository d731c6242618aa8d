// Stand-in for the outside bit-serialization library org.c.b: the bit reader over a byte buffer.
package org.c.b.a;

import java.nio.ByteBuffer;

/**
 * Reads the buffer's remaining bytes, decoding bits exactly as the stream writer org.c.b.b.c
 * encodes them. The serialization may be null when only primitive values are read.
 */
public class a_2 extends org.c.b.e {
    private final ByteBuffer buffer;

    public a_2(org.c.b.a_2 serialization, ByteBuffer buffer) {
        super(serialization);
        this.buffer = buffer;
    }

    @Override
    protected final int read() {
        return buffer.hasRemaining() ? buffer.get() & 0xFF : -1;
    }
}
