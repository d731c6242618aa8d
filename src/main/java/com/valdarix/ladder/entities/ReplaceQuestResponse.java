/*
 * Wraps the single ladder Quest returned for a replace request.
 */
package com.valdarix.ladder.entities;

public class ReplaceQuestResponse {
    public Quest quest;
}
