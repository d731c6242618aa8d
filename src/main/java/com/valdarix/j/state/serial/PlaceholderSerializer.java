/*
 * Read and write both do nothing, so a Placeholder occupies no data, though a() still supplies a
 * new instance.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.Placeholder;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class PlaceholderSerializer implements f {
    @Override
    public final void a(e self, Object obj) {
    }

    @Override
    public final void a(h self, Object obj) {
    }

    @Override
    public final Object a() {
        return new Placeholder();
    }
}
