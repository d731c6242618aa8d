/*
 * Switches pages instantly: enter and exit both call the callback synchronously with no animation
 * or sound, so completion is reported before either method returns.
 */
package com.valdarix.ui.transition;

import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;

public final class NoOpTransition implements Transition {

    @Override
    public final void enter(Screen from, Screen to, ScreenStack.Callback callback) {
        callback.onComplete(from, to, this);
    }

    @Override
    public final void exit(Screen from, Screen to, ScreenStack.Callback callback) {
        callback.onComplete(from, to, this);
    }
}
