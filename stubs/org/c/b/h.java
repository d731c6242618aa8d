// Stand-in for the outside bit-serialization library org.c.b: the bit writer.
package org.c.b;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * Writes values bit by bit, most significant bit first; {@link e} reads them back with the same
 * widths. A value that does not fit its width is rejected.
 */
public abstract class h {
    private final a_2 serialization;
    private int buffer;
    private int used;

    protected h(a_2 serialization) {
        this.serialization = serialization;
    }

    /** Receives each completed byte (0..255). */
    protected abstract void write(int b);

    public final void a(boolean value) {
        bits(1, value ? 1 : 0);
    }

    public final void a(int value) {
        varint(4, value);
    }

    public final void a(long value) {
        bits(64, value);
    }

    public final void a(UUID value) {
        bits(64, value.getMostSignificantBits());
        bits(64, value.getLeastSignificantBits());
    }

    /** An unsigned value of the given width. */
    public final void a(int bits, int value) {
        if (bits < 32 && (value < 0 || value >= 1 << bits)) {
            throw new IllegalArgumentException(value + " does not fit in " + bits + " bits");
        }
        bits(bits, value & 0xFFFFFFFFL);
    }

    /** A nullable string of UTF-16 chars whose count has n bits. */
    public final void a(int n, String value) {
        a(value != null);
        if (value != null) {
            a(n, value.length());
            for (int i = 0; i < value.length(); i++) {
                bits(16, value.charAt(i));
            }
        }
    }

    /** A list of objects of one registered class (null is written as empty); the count has the given width. */
    public final void a(int bits, List<?> values) {
        if (values == null) {
            a(bits, 0);
            return;
        }
        a(bits, values.size());
        for (Object value : values) {
            object(value);
        }
    }

    /** A nullable array of nullable objects of one registered class; the length has the given width. */
    public final void a(int bits, Object[] values) {
        a(values != null);
        if (values != null) {
            a(bits, values.length);
            for (Object value : values) {
                a(value != null);
                if (value != null) {
                    object(value);
                }
            }
        }
    }

    public final void b(int value) {
        varint(4, value);
    }

    /** A nullable UTF-8 string whose byte count has n bits. */
    public final void b(int n, String value) {
        a(value != null);
        if (value != null) {
            final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            a(n, bytes.length);
            for (byte b : bytes) {
                bits(8, b & 0xFF);
            }
        }
    }

    /** A nullable list of objects of any registered classes, each led by its type id. */
    public final void b(int typeBits, List<?> values) {
        a(values != null);
        if (values != null) {
            varint(4, values.size());
            for (Object value : values) {
                final int id = serialization.idOf(value.getClass());
                varint(typeBits, id);
                serialization.byId(id).a(this, value);
            }
        }
    }

    public final void d(int value) {
        varint(8, value);
    }

    public final void e(int value) {
        varint(8, value);
    }

    /** A signed value (zigzag-coded). */
    public final void f(int value) {
        varint(8, (value << 1) ^ (value >> 31));
    }

    public final void g(int value) {
        bits(32, value & 0xFFFFFFFFL);
    }

    /** Writes the fields of a non-null object with the serializer registered for its class. */
    protected final void object(Object value) {
        serialization.byId(serialization.idOf(value.getClass())).a(this, value);
    }

    /** Fills the last byte with zero bits, so everything written so far reaches write(int). */
    protected final void pad() {
        if (used > 0) {
            bits(8 - used, 0);
        }
    }

    /** Groups of (group - 1) data bits, lowest first, each followed by a continue bit. */
    private void varint(int group, int value) {
        final int data = group - 1;
        do {
            bits(data, value & ((1 << data) - 1));
            value >>>= data;
            a(value != 0);
        } while (value != 0);
    }

    private void bits(int count, long value) {
        for (int n = count - 1; n >= 0; n--) {
            buffer = (buffer << 1) | (int) ((value >>> n) & 1);
            if (++used == 8) {
                write(buffer);
                buffer = 0;
                used = 0;
            }
        }
    }
}
