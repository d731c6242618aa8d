/*
 * Converts a ReplayHeader to and from its stored form. The order is the game format marker, then
 * version, width and height, then the compressed flag only from version 18 on. Reading must follow
 * the same order as writing.
 */
package com.valdarix.game.replay.data.serialization;

import com.valdarix.game.replay.data.ReplayHeader;

import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class ReplayHeaderSerializer implements f {
    @Override
    public final void a(e in, Object data) {
        final ReplayHeader replayHeader = (ReplayHeader) data;
        read(in, replayHeader);
    }

    @Override
    public final void a(h out, Object data) {
        final ReplayHeader replayHeader = (ReplayHeader) data;
        out.g(1936155245); // game format marker
        out.a(26, replayHeader.version);
        out.b(replayHeader.width);
        out.b(replayHeader.height);
        // Older versions store no flag, and read skips it the same way, so a new header keeps
        // compressed false.
        if (replayHeader.version >= 18) {
            out.a(replayHeader.compressed);
        }
    }

    @Override
    public final Object a() {
        return new ReplayHeader();
    }

    public final strictfp void read(e in, ReplayHeader header) {
        readPreamble(in, header);
        if (header.version >= 18) {
            header.compressed = in.b();
        }
    }

    /**
     * Fills version, width and height without the compressed flag, and it is static, so callers
     * need no serializer instance.
     */
    public static strictfp void readPreamble(e in, ReplayHeader header) {
        final int artifact = in.i();
        // Any other marker stops reading with IllegalStateException before version or size are
        // read.
        if (artifact != 1936155245) { // game format marker
            throw new IllegalStateException("Unsupported game format");
        }
        header.version = in.c(26);
        header.width = in.d();
        header.height = in.d();
    }
}
