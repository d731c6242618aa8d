/*
 * Converts a PotionSlot: the potion id through the Codec, then duration and stacks through the
 * in.h/out.f pair, then the permanent boolean. The write method emits the fields in the same
 * order, so a new field must be added to both methods at the same spot.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.PotionSlot;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class PotionSlotSerializer implements f {
    private final Codec codec;

    public PotionSlotSerializer(Codec codec) {
        this.codec = codec;
    }

    @Override
    public final void a(e self, Object obj) {
        PotionSlot component = (PotionSlot) obj;
        e in = self;
        Codec codec = this.codec;
        component.potion = codec.readPotion(in);
        // Duration comes before stacks on both sides. They share one encoding, so a swap would not
        // fail but would mix the two values up.
        component.duration = in.h();
        component.stacks = in.h();
        component.permanent = in.b();
    }

    @Override
    public final void a(h self, Object obj) {
        PotionSlot component = (PotionSlot) obj;
        h out = self;
        Codec codec = this.codec;
        codec.writePotion(out, component.potion);
        out.f(component.duration);
        out.f(component.stacks);
        out.a(component.permanent);
    }

    @Override
    public final Object a() {
        return new PotionSlot();
    }
}
