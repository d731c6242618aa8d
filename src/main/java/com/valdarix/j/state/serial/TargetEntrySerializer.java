/*
 * Converts a TargetEntry: the group id, then a member whose encoding the Codec picks from the
 * group, then the enabled flag and, conditionally, a count. Besides the Codec it takes its own
 * version, which is compared only in the count condition.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.TargetEntry;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class TargetEntrySerializer implements f {
    private final Codec codec;
    /**
     * Compared with 21 to decide whether the count is present; it is independent of the Codec's
     * version.
     */
    private final int version;

    public TargetEntrySerializer(Codec codec, int version) {
        this.codec = codec;
        this.version = version;
    }

    @Override
    public final void a(e self, Object obj) {
        TargetEntry component = (TargetEntry) obj;
        e in = self;
        Codec codec = this.codec;
        component.group = Codec.readTargetGroup(in);
        // The group must be decoded first because it selects the tower, potion or item encoding.
        // For any other group the member becomes null and nothing more is consumed for it.
        component.member = codec.readTarget(in, component.group);
        component.enabled = in.b();

        // The count is present only for disabled entries at version 21 or later. For example, an
        // enabled entry at version 25 leaves count at 0.
        if (!component.enabled && version >= 21) {
            component.count = in.f();
        }
    }

    @Override
    public final void a(h self, Object obj) {
        TargetEntry component = (TargetEntry) obj;
        h out = self;
        Codec codec = this.codec;
        Codec.writeTargetGroup(out, component.group);
        // The member must be of the type the group implies, or the cast inside writeTarget fails.
        codec.writeTarget(out, component.group, component.member);
        out.a(component.enabled);

        if (!component.enabled && version >= 21) {
            out.d(component.count);
        }
    }

    @Override
    public final Object a() {
        return new TargetEntry();
    }
}
