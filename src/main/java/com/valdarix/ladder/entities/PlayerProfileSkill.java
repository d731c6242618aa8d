package com.valdarix.ladder.entities;

/**
 * A learned skill as stored in the profile. Entries are equal by skill id alone, so a set holds
 * one entry per skill.
 */
public class PlayerProfileSkill {
    /** The id of the skill's Wave. */
    public int id;
    public int level;

    @Override
    public boolean equals(Object o) {
        return o instanceof PlayerProfileSkill && ((PlayerProfileSkill) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
