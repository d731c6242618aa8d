package com.valdarix.game.replay.data.serialization;

import com.valdarix.game.replay.data.Command;
import com.valdarix.game.replay.data.Turn;

import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

/**
 * Reads and writes a Turn as its tick, then its player, then its command array, in the same order
 * in both directions. a() supplies the empty Turn that gets filled.
 */
public final class TurnSerializer implements f {
    @Override
    public final void a(e in, Object data) {
        final Turn turn = (Turn) data;
        turn.tick = in.i();
        turn.player = in.i();
        turn.commands = in.b(3, Command.class);
    }

    @Override
    public final void a(h out, Object data) {
        final Turn turn = (Turn) data;
        out.g(turn.tick);
        out.g(turn.player);
        // writeEmptyTurn passes null commands through here, and Turn.isValid and toActions both
        // accept a null array.
        out.a(3, turn.commands);
    }

    @Override
    public final Object a() {
        return new Turn();
    }
}
