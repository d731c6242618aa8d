/*
 * Hands off between a main menu page and another page: the menu runs its own panel animation while
 * the other page's alpha is tweened over 0.4 seconds.
 */
package com.valdarix.ui.transition;

import com.valdarix.Services;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;
import com.valdarix.ui.screens.MainMenuScreen;

public final class PanelTransition implements Transition {

    public static final PanelTransition INSTANCE = new PanelTransition();

    @Override
    public final void enter(final Screen from, final Screen to, final ScreenStack.Callback callback) {
        // from must be a MainMenuScreen, or the cast throws. It animates its own panels out while
        // to fades in.
        MainMenuScreen mainMenu = (MainMenuScreen)from;
        mainMenu.animateOut();

		// The tween is keyed on from but drives to's alpha from 0 to 1; its completion fires the
		// callback.
		Services.primaryStore.tween(from). //
                setDuration(0.4f). //
                addTarget(new FloatTarget(0, 1, to::setAlpha)). //
                setCompleteListener(() -> callback.onComplete(from, to, this));
    }

    @Override
    public final void exit(final Screen from, final Screen to, final ScreenStack.Callback callback) {
        // Here to must be the MainMenuScreen, or the cast throws; it animates its panels back in
        // while from fades out from its current alpha.
        MainMenuScreen mainMenu = (MainMenuScreen)to;
        mainMenu.animateIn();

		Services.primaryStore.tween(to). //
                setDuration(0.4f). //
                addTarget(new FloatTarget(from.getAlpha(), 0, from::setAlpha)). //
		        setCompleteListener(() -> callback.onComplete(from, to, this));
    }
}
