package com.valdarix.game;

/**
 * The element a tower's attack is made of. Pub and lab towers throw drinks (Ber); every other
 * tower hits with a plain attack (Normal), which the tower card shows as its damage type.
 */
public enum Element {
    Normal,
    Ber
}
