package com.valdarix;

import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.transition.Transition;

/**
 * Static access to the screen stack.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * Pushes the screen with the given transition.
     */
    public static void show(Screen screen, Transition transition) {
        Services.screens.pushWithTransition(screen, transition);
    }
}
