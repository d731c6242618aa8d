/*
 * Holds one submitted game's identity, validation state and replay-derived numbers, plus quest
 * bookkeeping that is filled in while the result is applied.
 */
package com.valdarix.ladder.core;

import com.valdarix.ladder.entities.SubmittedGameState;
import com.valdarix.ladder.entities.ValidatorError;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SubmittedGame {
    public UUID gameId;
    public long playerId;
    public SubmittedGameState state;
    public ValidatorError error;
    public int score;
    public int duration;
    public int rounds;
    public long experience;
    public boolean practice;

    /**
     * The transient modifier keeps these three quest fields out of Java serialization.
     */
    public transient List<Integer> completedQuests;
    public transient Map<Integer, Integer> questProgress;
    public transient List<Integer> newQuestProgress;

    @Override
    public final String toString() {
        return this.gameId + "-" + this.playerId;
    }
}
