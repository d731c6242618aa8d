/*
 * The validation states a submitted game can report, from pending to invalid.
 */
package com.valdarix.ladder.entities;

public enum SubmittedGameState {
    Pending,
    Valid,
    PartiallyValid,
    Invalid
}
