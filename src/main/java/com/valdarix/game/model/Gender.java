package com.valdarix.game.model;

/**
 * The gender of a tower's character, shown on its card.
 */
public enum Gender {
    Male("Male"),
    Female("Female"),
    Unknown("Unknown");

    private final String name;

    Gender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
