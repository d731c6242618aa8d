package com.valdarix.event.handler;

import com.valdarix.event.model.room.Position;
import com.valdarix.event.service.Board;
import com.valdarix.game.Flag;
import com.valdarix.game.Profile;
import com.valdarix.game.collection.CardCollection;
import com.valdarix.j.state.TargetEntry;
import com.valdarix.j.state.TargetState;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AutoTransmuteHandler implements EventHandler<TargetEntry> {
    private final Board manager = Profile.current().placement;
    private final CardActionHandler transmuter = new CardActionHandler();
    /** The collections that got an entry, each with its room; the entries live on the collection. */
    private final Map<CardCollection<?>, Position> pools = new LinkedHashMap<>();

    public AutoTransmuteHandler() {
        // Every step, copies above what an entry keeps are transmuted, so drops go at once.
        Profile.current().game.updateListeners.add(delta -> transmuteAll());
    }

    @Override
    public void handle(TargetEntry data) {
        Position room = manager.roomAt(data.index);
        CardCollection<?> pool = room == null ? null : room.getBag(data.group);
        if (pool == null) return;

        // An enabled entry stops the auto-transmute of the card; a disabled one starts it, keeping
        // count copies.
        if (data.enabled) {
            pool.stopAutoTransmute(data.member);
        } else if (data.member.getCard().isPlaceable()) {
            pool.startAutoTransmute(data.member, data.count);
            pools.put(pool, room);
            transmute(room, data.member, Math.max(0, data.count));
        }
    }

    private void transmuteAll() {
        pools.forEach((pool, room) -> pool.getAutoTransmuted().forEach((flag, keep) -> transmute(room, flag, keep)));
    }

    private void transmute(Position room, Flag flag, int keep) {
        CardCollection pool = room.getBag(flag.getKind());
        if (pool == null || pool.countOf(flag) <= keep) return;

        TargetState trade = new TargetState();
        trade.index = room.playerId;
        trade.group = flag.getKind();
        trade.member = flag;
        trade.enabled = true;
        trade.count = keep;
        transmuter.handle(trade);
    }
}
