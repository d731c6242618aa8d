package com.valdarix.ui.event;

/**
 * Holds one typed character together with its key code.
 */
public final class TextEvent extends Event {

    public char character;
    public int keyCode;

    /**
     * Overwrites every field of the given event and returns it, like TouchEvent.copyTo.
     */
    public TextEvent copyTo(TextEvent textEvent) {
        textEvent.character = character;
        textEvent.keyCode = keyCode;
        return textEvent;
    }
}
