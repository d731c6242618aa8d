/*
 * Reads and writes the step list, which is a Command's only stored field. a() supplies the fresh
 * Command that gets filled.
 */
package com.valdarix.game.replay.data.serialization;

import java.util.Collections;

import com.valdarix.game.replay.data.Command;

import org.c.b.e;
import org.c.b.f;
import org.c.b.h;

public final class CommandSerializer implements f {
    @Override
    public final void a(e in, Object data) {
        final Command command = (Command) data;
        command.steps = in.d(4);
        // A null read becomes an empty list, so isComplete and toAction never meet null steps.
        if (command.steps == null) {
            command.steps = Collections.emptyList();
        }
    }

    @Override
    public final void a(h out, Object data) {
        final Command command = (Command) data;
        out.b(4, command.steps);
    }

    @Override
    public final Object a() {
        return new Command();
    }
}
