/*
 * Converts a Toggle as its single boolean, with the same shape as MarkerSerializer and no version
 * dependence.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.Toggle;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class ToggleSerializer implements f {
    @Override
    public final void a(e self, Object obj) {
        Toggle component = (Toggle) obj;
        e in = self;
        component.enabled = in.b();
    }

    @Override
    public final void a(h self, Object obj) {
        Toggle component = (Toggle) obj;
        h out = self;
        out.a(component.enabled);
    }

    @Override
    public final Object a() {
        // The returned instance has enabled false until the read method sets it.
        return new Toggle();
    }
}
