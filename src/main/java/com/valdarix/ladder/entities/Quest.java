/*
 * A quest record: its reward, hidden flag, and current and required progress amounts.
 */
package com.valdarix.ladder.entities;

public class Quest {
    public long id;
    public int reward;
    public boolean hidden;
    public String sinceVersion;
    public int currentAmount;
    public int requiredAmount;
}
