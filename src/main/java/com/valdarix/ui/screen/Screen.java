/*
 * Base class for the screens ScreenStack manages. Its lifecycle hooks are empty, and the stack
 * calls them as screens are pushed, covered, uncovered, popped and resized.
 */
package com.valdarix.ui.screen;

import com.valdarix.h.ui.FocusableActor;
import com.valdarix.ui.transition.Transition;

public abstract class Screen extends FocusableActor {
    /**
     * ScreenStack checks this before letting the back key pop the screen.
     */
    public boolean allowsBack() {
        return true;
    }

    public void onCreate() {
    }

    public void onEnter(Transition transition) {
    }

    public void onResume() {
    }

    public void onExit(Transition transition) {
    }

    public void onCoverChange(Transition transition, boolean resumed) {
    }

    public void onRefresh() {
    }

    @Override
    public void dispose() {
        // Children are removed and disposed before the actor itself.
        removeAllAndDispose();
        super.dispose();
    }

    public void resize(int width, int height) {
    }
}
