package com.valdarix.game.stats;

import com.valdarix.game.unit.TowerType;

import java.util.EnumMap;
import java.util.Map;

/**
 * How many towers of each type were built in the game.
 */
public final class TowerStats {
    private final Map<TowerType, Integer> counts = new EnumMap<>(TowerType.class);
    private int total;

    /** Counts a built tower. */
    public void add(TowerType type) {
        counts.merge(type, 1, Integer::sum);
        total++;
    }

    public int countOf(TowerType type) {
        return counts.getOrDefault(type, 0);
    }

    public int total() {
        return total;
    }
}
