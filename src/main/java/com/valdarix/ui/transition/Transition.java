package com.valdarix.ui.transition;

import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;

public interface Transition {

    /**
     * Transitions from one page to another.
     * @param from A page that is currently visible or null, if none is visible.
     * @param to A page that is about to get visible or null, if none will be visible.
     * @param callback A callback that will be called after the transition is completed.
     */
    void enter(Screen from, Screen to, ScreenStack.Callback callback);

    /**
     * Undoes a transition: from is the page being closed, to is the page shown again beneath it.
     */
    void exit(Screen from, Screen to, ScreenStack.Callback callback);

    /**
     * Transitions block unless they override this.
     */
    default boolean isBlocking() {
        return true;
    }
}
