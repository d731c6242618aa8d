package com.valdarix.simulation.control;

import com.valdarix.game.action.Action;

import java.util.List;

/**
 * Counts the turns (ticks) of a live game and hands out the local player's commands of each.
 */
public class TurnCounter {
    protected final int playerCount;
    private volatile int turn;

    public TurnCounter(int playerCount) {
        this.playerCount = playerCount;
    }

    /** @return The last turn the simulation ran. */
    public int getTurn() {
        return turn;
    }

    /** Continues counting after the given turn, e.g. after a saved game was replayed. */
    public void setTurn(int turn) {
        this.turn = turn;
    }

    /**
     * Moves to the next turn.
     *
     * @return Its actions, or null when no turn follows
     */
    public List<Action> next(CommandTimer timer, int player) {
        if (player < 1 || player > playerCount) {
            throw new IllegalArgumentException("Player " + player + " is not one of " + playerCount + " players");
        }
        turn++;
        return timer.collect(turn, player);
    }
}
