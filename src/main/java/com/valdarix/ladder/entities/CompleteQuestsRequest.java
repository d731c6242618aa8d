/*
 * Request body that names a season and the quest transaction ids to complete, along with a key and
 * an app version.
 */
package com.valdarix.ladder.entities;

import java.util.List;

public class CompleteQuestsRequest {
    public String key;
    public int seasonId;
    public List<Integer> questTransactionIds;
    public String appVersion;
}
