/*
 * Converts a PotionRef as one potion id. Its number comes from Codec.potionOffset, so it follows
 * the format version: 5 before version 25 and 6 from version 25.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.PotionRef;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class PotionRefSerializer implements f {
    private final Codec codec;

    public PotionRefSerializer(Codec codec) {
        this.codec = codec;
    }

    @Override
    public final void a(e self, Object obj) {
        PotionRef component = (PotionRef) obj;
        component.potion = codec.readPotion(self);
    }

    @Override
    public final void a(h self, Object obj) {
        PotionRef component = (PotionRef) obj;
        // A null potion is written as id 0 via idOf, and the read side gets whatever
        // PotionType.fromId returns for 0.
        codec.writePotion(self, component.potion);
    }

    @Override
    public final Object a() {
        return new PotionRef();
    }
}
