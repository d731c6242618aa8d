/*
 * Converts an ItemSlot: the item id through Codec's fixed-number item methods, then quantity and
 * cost through one method pair and limit through another.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.ItemSlot;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class ItemSlotSerializer implements f {
    private final Codec codec;

    public ItemSlotSerializer(Codec codec) {
        this.codec = codec;
    }

    @Override
    public final void a(e self, Object obj) {
        ItemSlot component = (ItemSlot) obj;
        e in = self;
        Codec codec = this.codec;
        component.item = Codec.readItem(in);
        // Quantity and cost share in.h on read and out.f on write, while limit alone uses in.d and
        // out.b, so the pairs must not be swapped.
        component.quantity = in.h();
        component.cost = in.h();
        component.limit = in.d();
    }

    @Override
    public final void a(h self, Object obj) {
        ItemSlot component = (ItemSlot) obj;
        h out = self;
        Codec codec = this.codec;
        // A null item is written as id 0 through idOf.
        codec.writeItem(out, component.item);
        out.f(component.quantity);
        out.f(component.cost);
        out.b(component.limit);
    }

    @Override
    public final Object a() {
        return new ItemSlot();
    }
}
