/*
 * Swaps a page into a card carousel instead of layering it: enter moves to into the carousel at a
 * set index and fades it in, and exit collapses a card stack page and then re-enables and relabels
 * the carousel before reporting completion.
 */
package com.valdarix.ui.transition;

import com.valdarix.Services;
import com.valdarix.h.tween.Tween;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;
import com.valdarix.ui.screens.CardStackView;
import com.valdarix.ui.widgets.CardCarousel;

public final class WidgetSwapTransition implements Transition {

    private final CardCarousel layout;
    private final int index;
    private final boolean keepOverlay;

    public WidgetSwapTransition(CardCarousel layout, int index, boolean keepOverlay) {
        this.layout = layout;
        this.index = index;
        this.keepOverlay = keepOverlay;
    }

    @Override
    public final void enter(final Screen from, final Screen to, final ScreenStack.Callback callback) {
        to.removeFromParent();
        layout.add(to, index);

		// The 0.5-second tween itself sets to's alpha from 0 to 1, since to is not reset
		// beforehand.
		Services.primaryStore.tween(to). //
                setDuration(0.5F). //
                addTarget(new FloatTarget(0, 1, to::setAlpha)). //
                setCompleteListener(() -> callback.onComplete(from, to, this));
    }

    @Override
    public final void exit(final Screen from, final Screen to, final ScreenStack.Callback callback) {
        // from must be a CardStackView or the cast throws; its spread always runs from 0 to 1 over
        // 0.3 seconds.
        CardStackView popup = (CardStackView)from;
        Tween tween = Services.primaryStore.tween(popup). //
                setDuration(0.3f). //
                addTarget(new FloatTarget(0, 1, popup::setSpread)). //
                setCompleteListener(() -> {
                    // Input is re-enabled and labels refreshed before the callback, so the
                    // carousel is ready when the stack continues.
                    layout.enableInput();
                    layout.refreshLabels();

                    callback.onComplete(from, to, this);
                });

        // With keepOverlay set, the popup stays opaque at its current scale and only spreads;
        // otherwise it also fades to 0 and shrinks to scale 0.01.
        if (!keepOverlay) {
            tween.addTarget(new FloatTarget(1, 0, popup::setAlpha)). //
                    addTarget(new FloatTarget(popup.getScaleX(), 0.01f, popup::setScale));
        }
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }
}
