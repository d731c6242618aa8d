package com.valdarix.ladder.core;

import java.util.Set;
import java.util.UUID;

/**
 * Plain data for a player's game session.
 */
public final class GameSession {
    public UUID sessionId;
    public long playerId;
    public int level;
    public int wave;
    public long timestamp;
    public Set<Integer> towerIds;
    public Set<Integer> itemIds;
    public Set<Integer> potionIds;
    public Set<Integer> heroIds;
}
