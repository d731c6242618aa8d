/*
 * Plain data holder for one game session's ids, wave and experience values, and its sets of hero,
 * tower, item and potion ids.
 */
package com.valdarix.ladder.core;

import java.util.Set;
import java.util.UUID;

public final class GameSession {
    public UUID sessionId;
    public long playerId;
    public int replayVersion;
    public int wave;
    public long experience;
    public Set<Integer> heroIds;
    public Set<Integer> towerIds;
    public Set<Integer> itemIds;
    public Set<Integer> potionIds;
}
