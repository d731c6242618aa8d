/*
 * Enters a page by raising the current page above its siblings, waiting a tenth of a second, then
 * fading that current page from fully opaque to invisible over half a second before reporting
 * completion to the screen stack.
 */
package com.valdarix.ui.transition;

import com.valdarix.Services;
import com.valdarix.h.tween.easing.Linear;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;

public final class BringFrontTransition implements Transition {

    public static final BringFrontTransition INSTANCE = new BringFrontTransition();

    @Override
    public final void enter(Screen from, Screen to, ScreenStack.Callback callback) {
        Services.audio.play("sounds/page-open-ingame.mp3");

        from.bringToFront();
        // This first tween has no targets, so it serves only as a 0.1-second delay; its completion
        // starts the linear fade, and the fade's completion fires the callback.
        Services.primaryStore.tween(from). //
                setDuration(0.1f). //
                setEasing(Linear.instance). //
                setCompleteListener(() -> Services.primaryStore.tween(from). //
                        setEasing(Linear.instance). //
                        setDuration(0.5f). //
                        addTarget(new FloatTarget(1, 0, from::setAlpha)). //
                        setCompleteListener(() -> callback.onComplete(from, to, this)));
    }

    @Override
    public final void exit(Screen from, Screen to, ScreenStack.Callback callback) {
    }
}
