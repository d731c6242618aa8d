/*
 * Slides a page vertically over 0.3 seconds with quadratic ease-in-out: enter moves to from y =
 * world height to y = 0, and exit moves from from its current y to the world height, leaving the
 * other page where it is.
 */
package com.valdarix.ui.transition;

import com.valdarix.Services;
import com.valdarix.h.tween.easing.QuadInOut;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;

public final class VerticalSlideTransition implements Transition {

    public static final VerticalSlideTransition INSTANCE = new VerticalSlideTransition();

    @Override
    public final void enter(Screen from, Screen to, ScreenStack.Callback callback) {
        Services.audio.play("sounds/page-open-ingame.mp3");

		// The tween is keyed on from, yet its only target is to's y; from never moves here.
		Services.primaryStore.tween(from).setDuration(0.3F). //
                setEasing(QuadInOut.instance). //
                addTarget(new FloatTarget(Services.game.getWorldHeight(), 0, to::setY)). //
                setCompleteListener(() -> callback.onComplete(from, to, this));
    }

    @Override
    public final void exit(Screen from, Screen to, ScreenStack.Callback callback) {
		Services.audio.play("sounds/page-close-ingame.mp3");

		// Keyed on to, but only from's y changes.
		Services.primaryStore.tween(to).setDuration(0.3F). //
                setEasing(QuadInOut.instance). //
		        addTarget(new FloatTarget(from.getY(), Services.game.getWorldHeight(), from::setY)). //
		        setCompleteListener(() -> callback.onComplete(from, to, this));
    }
}
