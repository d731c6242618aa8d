// Stand-in for the outside bit-serialization library org.c.b: the bit reader.
package org.c.b;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads what {@link h} writes, bit by bit, most significant bit first. Every read must pass the
 * same widths as its write. Reading past the end of the input throws org.c.b.b.a_2.
 */
public abstract class e {
    private final a_2 serialization;
    private int buffer;
    private int available;

    protected e(a_2 serialization) {
        this.serialization = serialization;
    }

    /** The next byte of the input (0..255), or -1 at its end. */
    protected abstract int read();

    public final boolean b() {
        return bits(1) == 1;
    }

    public final int c() {
        return varint(4);
    }

    /** An unsigned value of the given width. */
    public final int c(int bits) {
        return (int) bits(bits);
    }

    public final int d() {
        return varint(4);
    }

    public final int f() {
        return varint(8);
    }

    public final int g() {
        return varint(8);
    }

    /** A signed value (zigzag-coded). */
    public final int h() {
        final int value = varint(8);
        return (value >>> 1) ^ -(value & 1);
    }

    public final int i() {
        return (int) bits(32);
    }

    public final long j() {
        return bits(64);
    }

    public final UUID l() {
        final long most = bits(64);
        return new UUID(most, bits(64));
    }

    /** A nullable string of UTF-16 chars whose count has n bits. */
    public final String a(int n) {
        if (!b()) {
            return null;
        }
        final char[] chars = new char[c(n)];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) bits(16);
        }
        return new String(chars);
    }

    /** A nullable UTF-8 string whose byte count has n bits. */
    public final String b(int n) {
        if (!b()) {
            return null;
        }
        final byte[] bytes = new byte[c(n)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) bits(8);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A list of objects of one registered class; the count has the given width. */
    public final <T> List<T> a(int bits, Class<T> type) {
        final int count = c(bits);
        final List<T> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(object(type));
        }
        return list;
    }

    /** A nullable array of nullable objects of one registered class; the length has the given width. */
    @SuppressWarnings("unchecked")
    public final <T> T[] b(int bits, Class<T> type) {
        if (!b()) {
            return null;
        }
        final T[] array = (T[]) Array.newInstance(type, c(bits));
        for (int i = 0; i < array.length; i++) {
            array[i] = b() ? object(type) : null;
        }
        return array;
    }

    /** A nullable list of objects of any registered classes, each led by its type id. */
    @SuppressWarnings("unchecked")
    public final <T> List<T> d(int typeBits) {
        if (!b()) {
            return null;
        }
        final int count = varint(4);
        final List<T> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final f serializer = serialization.byId(varint(typeBits));
            final Object value = serializer.a();
            serializer.a(this, value);
            list.add((T) value);
        }
        return list;
    }

    /** A new instance of type, filled by its registered serializer. */
    protected final <T> T object(Class<T> type) {
        final f serializer = serialization.byId(serialization.idOf(type));
        final T value = type.cast(serializer.a());
        serializer.a(this, value);
        return value;
    }

    /** Groups of (group - 1) data bits, lowest first, each followed by a continue bit. */
    private int varint(int group) {
        final int data = group - 1;
        int value = 0;
        int shift = 0;
        do {
            if (shift >= 32) {
                throw new IllegalStateException("Malformed number");
            }
            value |= (int) bits(data) << shift;
            shift += data;
        } while (b());
        return value;
    }

    private long bits(int count) {
        long value = 0;
        for (int n = 0; n < count; n++) {
            if (available == 0) {
                final int next = read();
                if (next < 0) {
                    throw new org.c.b.b.a_2();
                }
                buffer = next;
                available = 8;
            }
            available--;
            value = (value << 1) | ((buffer >>> available) & 1);
        }
        return value;
    }
}
