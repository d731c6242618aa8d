/*
 * Phase values that TouchEvent carries and the gesture classes test.
 */
package com.valdarix.ui.event;

public enum Phase {
    Begin,
    Move,
    End,
    Lost,
    Hover
}
