/*
 * Slides pages sideways by one world width, using a single 0.3-second tween per call so the
 * incoming and outgoing pages move in step, and reports completion when that tween ends.
 */
package com.valdarix.ui.transition;

import com.valdarix.Services;
import com.valdarix.h.tween.Tween;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;

public final class HorizontalSlideTransition implements Transition {

    public static final HorizontalSlideTransition INSTANCE = new HorizontalSlideTransition();

    @Override
    public final void enter(Screen from, Screen to, ScreenStack.Callback callback) {
		Services.audio.play("sounds/page-open-ingame.mp3");

        // to starts one world width to the right, e.g. x = 480 in a 480-wide world, and ends at 0.
        Tween tween = Services.primaryStore.tween(from).setDuration(0.3F). //
                addTarget(new FloatTarget(Services.game.getWorldWidth(), 0, to::setX)). //
                setCompleteListener(() -> callback.onComplete(from, to, this));

        // With no from page only to moves; otherwise from leaves to the left, ending at minus one
        // world width.
        if (from != null) {
            tween.addTarget(new FloatTarget(from.getX(), -Services.game.getWorldWidth(), from::setX));
        }
    }

    @Override
    public final void exit(Screen from, Screen to, ScreenStack.Callback callback) {
        Services.audio.play("sounds/page-close-ingame.mp3");

        // Exit mirrors enter: to returns from its current x to 0 while from, if present, moves
        // right to one world width.
        Tween tween = Services.primaryStore.tween(to).setDuration(0.3F). //
                addTarget(new FloatTarget(to.getX(), 0, to::setX)). //
                setCompleteListener(() -> callback.onComplete(from, to, this));

        if (from != null) {
            tween.addTarget(new FloatTarget(from.getX(), Services.game.getWorldWidth(), from::setX));
        }
    }
}
