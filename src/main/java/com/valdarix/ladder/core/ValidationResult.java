/*
 * Mutable result record for replay validation, with slots for an error and an exception, card
 * counts, timing, scoring figures and quest data, and no behavior.
 */
package com.valdarix.ladder.core;

import com.valdarix.ladder.entities.ValidatorError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ValidationResult {
    public ValidatorError error;
    public Exception exception;
    public int fallbackVersion;
    public int potionCount;
    public int itemCount;
    public int heroCount;
    public int totalCards;
    public long seed;
    public int turnCount;
    public int durationMillis;
    public boolean valid;
    public boolean complete;
    public int kills;
    /**
     * These two fields start as empty collections, so a fresh result never holds null quest data.
     */
    public List<Integer> questIds = new ArrayList<>();
    public Map<Integer, Integer> questProgress = new HashMap<>();
    public double rating;
    public int combo;
    public double averageDamage;
    public int streak;
    public long checksum;
    public int retries;
    public double ratio;
    public long startTime;
    public long experienceGained;
}
