package com.valdarix.ui.event;

/**
 * Holds one typed character together with its key code.
 */
public final class TextEvent extends Event {

    public char character;
    public int keyCode;
}
