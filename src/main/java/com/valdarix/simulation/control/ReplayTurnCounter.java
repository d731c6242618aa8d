package com.valdarix.simulation.control;

import com.valdarix.game.action.Action;
import com.valdarix.game.replay.LostFramesException;
import com.valdarix.game.replay.ReplaySource;
import com.valdarix.game.replay.data.Turn;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the turns of a watched replay and hands out the recorded commands of each, plus the
 * local commands the viewer scheduled.
 */
public final class ReplayTurnCounter extends TurnCounter {
    private final ReplaySource source;
    private Turn pending;
    private boolean ended;

    /**
     * @param source a replay whose header was read already
     */
    public ReplayTurnCounter(ReplaySource source) {
        super(Integer.MAX_VALUE);
        this.source = source;
    }

    /**
     * @return The recorded and local actions of the next turn, or null after the last recorded turn
     * @throws LostFramesException when the recorded turns go back in time
     */
    @Override
    public List<Action> next(CommandTimer timer, int player) {
        if (pending == null && !ended) read(getTurn() + 1);
        if (pending == null) return null;
        final List<Action> actions = new ArrayList<>(super.next(timer, player));
        final int turn = getTurn();
        while (pending != null && pending.tick == turn) {
            actions.addAll(pending.toActions());
            read(turn);
        }
        return actions;
    }

    private void read(int earliestTick) {
        pending = source.readTurn();
        if (pending == null) {
            ended = true;
        } else if (pending.tick < earliestTick) {
            throw new LostFramesException(getTurn());
        }
    }
}
