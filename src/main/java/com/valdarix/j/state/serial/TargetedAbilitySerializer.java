/*
 * Converts a TargetedAbility: the ability id with Codec.targetOffset, then level and rank through
 * the in.h/out.f pair.
 */
package com.valdarix.j.state.serial;

import com.valdarix.ability.AbilityType;
import com.valdarix.j.state.TargetedAbility;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class TargetedAbilitySerializer implements f {
    private final Codec codec;

    public TargetedAbilitySerializer(Codec codec) {
        this.codec = codec;
    }

    @Override
    public final void a(e self, Object obj) {
        TargetedAbility component = (TargetedAbility) obj;
        e in = self;
        // targetOffset gives 3 up to version 26 and 4 from version 27.
        component.target = AbilityType.fromId(in.c(codec.targetOffset()));
        component.level = in.h();
        component.rank = in.h();
    }

    @Override
    public final void a(h self, Object obj) {
        TargetedAbility component = (TargetedAbility) obj;
        h out = self;
        // Target must be non-null, which is what isValid checks, because its id is read directly
        // rather than through idOf.
        out.a(codec.targetOffset(), component.target.id);
        out.f(component.level);
        out.f(component.rank);
    }

    @Override
    public final Object a() {
        return new TargetedAbility();
    }
}
