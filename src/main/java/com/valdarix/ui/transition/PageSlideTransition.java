/*
 * Runs a page's entry and exit as a vertical slide with overshooting back easing, while a dim
 * overlay fades in and out on the current page. The overlay field links enter to the later exit,
 * which fades the overlay and detaches it.
 */
package com.valdarix.ui.transition;

import com.valdarix.Services;
import com.valdarix.h.tween.easing.BackIn;
import com.valdarix.h.tween.easing.BackOut;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;

/**
 * Slides a page in from the bottom edge, or from above the top when fromAbove is set, over a dim
 * overlay added to the current page.
 */
public final class PageSlideTransition implements Transition {

    /**
     * Only the no-argument constructor is public, and every constructor path stores false here.
     */
    private final boolean fromAbove;
    /**
     * All four tweens run for this fixed 0.3 seconds.
     */
    private final float duration = 0.3F;
    private DimOverlay overlay;

    public PageSlideTransition() {
        this(false);
    }

    private PageSlideTransition(boolean fromAbove) {
        this(false, 0.3F);
    }

    private PageSlideTransition(boolean fromAbove, float duration) {
        this.fromAbove = fromAbove;
    }

    @Override
    public final void enter(final Screen from, final Screen to, final ScreenStack.Callback callback) {
		Services.audio.play("sounds/page-open-ingame.mp3");

        overlay = new DimOverlay();
        from.add(overlay);

		Services.primaryStore.tween(overlay). //
                setDuration(duration). //
                addTarget(new FloatTarget(0, 1, overlay::setAlpha));

		// to travels from y = world height (or minus its own height when fromAbove) back to the y
		// it had before; update(0) runs the tween at time zero straight away, setting that start
		// y.
		Services.primaryStore.tween(to). //
                setDuration(duration). //
                setEasing(BackOut.instance). //
                addTarget(new FloatTarget(fromAbove ? -to.getHeight() : Services.game.getWorldHeight(), to.getY(), to::setY)). //
                setCompleteListener(() -> callback.onComplete(from, to, this)). //
                update(0);
    }

    @Override
    public final void exit(final Screen from, final Screen to, final ScreenStack.Callback callback) {
		Services.audio.play("sounds/quests-rise-up.mp3");

        Services.primaryStore.tween(overlay). //
                setDuration(duration). //
                addTarget(new FloatTarget(overlay.getAlpha(), 0, overlay::setAlpha)). //
                setCompleteListener(overlay::removeFromParent);

		// from returns to the same off-screen y that enter started from, with BackIn easing, and
		// its tween alone fires the callback.
		Services.primaryStore.tween(from). //
                setDuration(duration). //
                setEasing(BackIn.instance). //
                addTarget(new FloatTarget(from.getY(), fromAbove ? -from.getHeight() : Services.game.getWorldHeight(), from::setY)). //
		        setCompleteListener(() -> callback.onComplete(from, to, this));
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }
}
