/*
 * Converts a TowerSlot: the tower id through the Codec, then power and range via the in.h/out.f
 * pair, written in the same order as they are read.
 */
package com.valdarix.j.state.serial;

import com.valdarix.j.state.TowerSlot;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class TowerSlotSerializer implements f {
    private final Codec codec;

    public TowerSlotSerializer(Codec codec) {
        this.codec = codec;
    }

    @Override
    public final void a(e self, Object obj) {
        TowerSlot component = (TowerSlot) obj;
        e in = self;
        Codec codec = this.codec;
        // readTower uses towerSetOffset, so the tower's number is 6 below version 31 and 7 from
        // version 31.
        component.tower = codec.readTower(in);
        component.power = in.h();
        component.range = in.h();
    }

    @Override
    public final void a(h self, Object obj) {
        TowerSlot component = (TowerSlot) obj;
        h out = self;
        Codec codec = this.codec;
        // A null tower is written as id 0 through idOf.
        codec.writeTower(out, component.tower);
        out.f(component.power);
        out.f(component.range);
    }

    @Override
    public final Object a() {
        return new TowerSlot();
    }
}
