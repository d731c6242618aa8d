/*
 * Converts a Marker as its single boolean; it needs no Codec because nothing depends on the
 * version.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.Marker;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class MarkerSerializer implements f {
    @Override
    public final void a(e self, Object obj) {
        Marker component = (Marker) obj;
        e in = self;
        // This is the same field the write method passes to out.a.
        component.enabled = in.b();
    }

    @Override
    public final void a(h self, Object obj) {
        Marker component = (Marker) obj;
        h out = self;
        out.a(component.enabled);
    }

    @Override
    public final Object a() {
        // A fresh Marker has enabled false until the read method fills it.
        return new Marker();
    }
}
