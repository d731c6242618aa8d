/*
 * Response that carries season achievement messages as a list of strings.
 */
package com.valdarix.ladder.entities;

import java.util.List;

public class GetSeasonAchievementsResponse {
    public List<String> messages;
}
