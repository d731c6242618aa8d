/*
 * Serialization setup that each ReplayReader and ReplayWriter builds for itself. It hands the
 * header, turn and command serializers to the base class, then registers itself with
 * ReplayRegistry under the given replay version.
 */
package com.valdarix.game.replay;

import com.valdarix.game.ReplayRegistry;
import com.valdarix.game.replay.data.serialization.CommandSerializer;
import com.valdarix.game.replay.data.serialization.ReplayHeaderSerializer;
import com.valdarix.game.replay.data.serialization.TurnSerializer;

public final strictfp class ReplaySerialization extends org.c.b.a_2 {
    public ReplaySerialization(int replayVersion) {
        a(new ReplayHeaderSerializer());
        a(new TurnSerializer());
        a(new CommandSerializer());

        ReplayRegistry.register(this, replayVersion);
    }
}
