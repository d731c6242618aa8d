/*
 * Converts a Pair as min then max, each through in.h on read and out.f on write, with no version
 * dependence.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.Pair;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class PairSerializer implements f {
    @Override
    public final void a(e self, Object obj) {
        Pair component = (Pair) obj;
        e in = self;
        // The order must match the write method; swapping the two would silently exchange min and
        // max.
        component.min = in.h();
        component.max = in.h();
    }

    @Override
    public final void a(h self, Object obj) {
        Pair component = (Pair) obj;
        h out = self;
        out.f(component.min);
        out.f(component.max);
    }

    @Override
    public final Object a() {
        return new Pair();
    }
}
