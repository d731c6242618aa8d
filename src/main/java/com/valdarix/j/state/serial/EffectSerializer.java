/*
 * Converts an Effect as its stage, through the shared Codec's version-based itemOffset, followed
 * by its amount. The read side assigns the fields in the same order the write side emits them.
 */
package com.valdarix.j.state.serial;

import com.valdarix.game.model.effect.Effect;
import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class EffectSerializer implements f {
    private final Codec codec;

    public EffectSerializer(Codec codec) {
        this.codec = codec;
    }

    @Override
    public final void a(e self, Object obj) {
        Effect component = (Effect) obj;
        e in = self;
        Codec codec = this.codec;
        // Stage must come before amount on both sides, or the amount would be taken from the
        // stage's position.
        component.stage = codec.readStage(in);
        component.amount = in.i();
    }

    @Override
    public final void a(h self, Object obj) {
        Effect component = (Effect) obj;
        h out = self;
        Codec codec = this.codec;
        // writeStage reads stage.id directly, so an Effect's stage must be set before writing.
        codec.writeStage(out, component.stage);
        out.g(component.amount);
    }

    @Override
    public final Object a() {
        return new Effect();
    }
}
