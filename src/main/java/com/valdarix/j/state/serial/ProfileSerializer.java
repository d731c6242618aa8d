/*
 * Converts a Profile, taking its version first with a fixed 26 so the remaining fields can depend
 * on it. The timestamp is present only from version 18, and that check uses the profile's own
 * version rather than the Codec's.
 */
package com.valdarix.j.state.serial;

import com.valdarix.game.Difficulty;
import com.valdarix.j.state.Profile;
import com.valdarix.map.grid.Region;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class ProfileSerializer implements f {
    private final Codec codec;

    public ProfileSerializer(Codec codec) {
        this.codec = codec;
    }

    @Override
    public final void a(e self, Object obj) {
        Profile component = (Profile) obj;
        e in = self;
        Codec codec = this.codec;
        component.version = in.c(26);
        component.uuid = in.l();
        // Example: a profile with version 17 skips the timestamp, which keeps its default 0, and
        // the score follows the UUID directly.
        if (component.version >= 18) {
            component.timestamp = in.j();
        }
        component.score = in.g();
        // Difficulty and region ids use a fixed 3.
        component.difficulty = Difficulty.fromId(in.c(3));
        component.region = Region.fromId(in.c(3));
        component.finished = in.b();
    }

    @Override
    public final void a(h self, Object obj) {
        Profile component = (Profile) obj;
        h out = self;
        Codec codec = this.codec;
        out.a(26, component.version);
        out.a(component.uuid);
        if (component.version >= 18) {
            out.a(component.timestamp);
        }
        out.e(component.score);
        // Both difficulty and region must be non-null here because their id fields are read;
        // region has no default in Profile.
        out.a(3, component.difficulty.id);
        out.a(3, component.region.id);
        out.a(component.finished);
    }

    @Override
    public final Object a() {
        return new Profile();
    }
}
