/*
 * Four facings for creep animations, each carrying a short code string.
 */
package com.valdarix.board;

public enum Direction {
    SouthEast("se"),
    NorthWest("nw"),
    SouthWest("sw"),
    NorthEast("ne")
    ;

    public final String code;

    Direction(String code) {
        this.code = code;
    }
}
