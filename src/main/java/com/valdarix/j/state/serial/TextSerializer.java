/*
 * Converts a Text as one string, passed with a fixed 10 on both sides.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.Text;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class TextSerializer implements f {
    @Override
    public final void a(e self, Object obj) {
        Text component = (Text) obj;
        e in = self;
        component.text = in.b(10);
    }

    @Override
    public final void a(h self, Object obj) {
        Text component = (Text) obj;
        h out = self;
        out.b(10, component.text);
    }

    @Override
    public final Object a() {
        // The Text constructor marks the instance active, so decoded texts also start active.
        return new Text();
    }
}
