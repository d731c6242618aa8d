// Stand-in for the outside bit-serialization library org.c.b: the object writer over an OutputStream.
package org.c.b.b;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Writes objects with the serializer registered for their class. Each object is encoded at once
 * (no reference is kept) and its completed bytes are passed to the stream in one write.
 */
public class c extends org.c.b.h implements Closeable {
    private final OutputStream output;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public c(org.c.b.a_2 serialization, OutputStream output) {
        super(serialization);
        this.output = output;
    }

    /** A non-null object, with no marker before it. */
    public final void b(Object value) {
        object(value);
        drain();
    }

    /** A nullable object, led by a presence bit; a(null) marks the end of a sequence. */
    public final void a(Object value) {
        a(value != null);
        if (value != null) {
            object(value);
        }
        drain();
    }

    /** Pads the last byte with zero bits and flushes everything to the stream. */
    public final void a() {
        pad();
        drain();
        try {
            output.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected final void write(int b) {
        pending.write(b);
    }

    private void drain() {
        try {
            pending.writeTo(output);
            pending.reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        output.close();
    }
}
