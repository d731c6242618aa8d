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
    /** Per room, the cards transmuted automatically and the copies kept of each, in order of entry. */
    private final Map<Position, Map<Flag, Integer>> entries = new LinkedHashMap<>();

    public AutoTransmuteHandler() {
        // Every step, copies above what an entry keeps are transmuted, so drops go at once.
        Profile.current().game.updateListeners.add(delta -> transmuteAll());
    }

    @Override
    public void handle(TargetEntry data) {
        Position room = manager.roomAt(data.index);
        if (room == null || room.getBag(data.group) == null) return;

        // An enabled entry stops the auto-transmute of the card; a disabled one starts it, keeping
        // count copies.
        Map<Flag, Integer> kept = entries.computeIfAbsent(room, r -> new LinkedHashMap<>());
        if (data.enabled) {
            kept.remove(data.member);
        } else if (data.member.getCard().isPlaceable()) {
            kept.put(data.member, Math.max(0, data.count));
            transmute(room, data.member, kept.get(data.member));
        }
    }

    private void transmuteAll() {
        entries.forEach((room, kept) -> kept.forEach((flag, keep) -> transmute(room, flag, keep)));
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
