package com.valdarix.game;

/**
 * The element a tower's attack is made of. Pub and lab towers throw drinks (Ber).
 */
public enum Element {
    Ber
}
