package com.valdarix.game.model.unit;

/**
 * Name and shown value of a tower's special bonus, filled by Tower.fillSpecialBonus.
 */
public final class SpecialBonus {
    public String name;
    public String value;
}
