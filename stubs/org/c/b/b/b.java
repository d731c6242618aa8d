// Stand-in for the outside bit-serialization library org.c.b: the object reader over an InputStream.
package org.c.b.b;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads objects written by {@link c}, finding each class's serializer in the serialization.
 */
public class b extends org.c.b.e implements Closeable {
    private final InputStream input;

    public b(org.c.b.a_2 serialization, InputStream input) {
        super(serialization);
        this.input = new BufferedInputStream(input);
    }

    /** An object written with c.b(Object): never null. */
    public final <T> T b(Class<T> type) {
        return object(type);
    }

    /** An object written with c.a(Object): null where null was written. */
    public final <T> T a(Class<T> type) {
        return b() ? object(type) : null;
    }

    @Override
    protected final int read() {
        try {
            return input.read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
