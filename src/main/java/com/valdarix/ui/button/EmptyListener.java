package com.valdarix.ui.button;

import com.valdarix.h.ui.Button;
import com.valdarix.h.ui.ButtonStyle;

/**
 * Button style that does nothing.
 */
public final class EmptyListener implements ButtonStyle {
    /**
     * A static instance.
     */
    public static final EmptyListener instance = new EmptyListener();

    /**
     * Holds no state, so the one shared instance can serve any number of buttons at once.
     */
    @Override
    public final void attach(Button button) {
        // nothing to do
    }

    @Override
    public final void update(Button button) {
        // nothing to do
    }

    @Override
    public final void sizeChanged(Button button) {
        // nothing to do
    }

    @Override
    public final void textChanged(Button button) {
        // nothing to do
    }
}
