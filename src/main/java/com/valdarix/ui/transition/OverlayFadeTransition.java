/*
 * Fades a page in above a dim overlay that is attached to the current page, and fades them out
 * again on exit. The overlay made by enter is kept in a field for exit, so one instance serves one
 * enter followed by its exit.
 */
package com.valdarix.ui.transition;

import com.valdarix.Services;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;

public final class OverlayFadeTransition implements Transition {

    private final boolean withOverlay;
    private final float inDuration;
    private final float outDuration;
    /**
     * Replaced by each enter; exit reads whatever enter stored last.
     */
    private DimOverlay overlay;

    public OverlayFadeTransition() {
        this(false);
    }

    public OverlayFadeTransition(boolean withOverlay) {
        // Both fades default to 0.3 seconds.
        this(0.3F, withOverlay);
    }

    private OverlayFadeTransition(float duration, boolean withOverlay) {
        this(0.3F, 0.3F, withOverlay);
    }

    public OverlayFadeTransition(float inDuration, float outDuration, boolean withOverlay) {
        this.inDuration = inDuration;
        this.outDuration = outDuration;
        this.withOverlay = withOverlay;
    }

    @Override
    public final void enter(Screen from, Screen to, ScreenStack.Callback callback) {
        overlay = new DimOverlay();
        overlay.setAlpha(0);
        from.add(overlay);

        // When set, a tap on the dimmed area pops the incoming page.
        if (withOverlay) {
            overlay.onTouchClose(to);
        }

        to.setAlpha(0);

		// The overlay and to fade in side by side over inDuration; only to's tween fires the
		// callback.
		Services.primaryStore.tween(overlay). //
                setDuration(inDuration). //
                addTarget(new FloatTarget(0, 1, overlay::setAlpha));

		Services.primaryStore.tween(to). //
                setDuration(inDuration). //
                addTarget(new FloatTarget(0, 1, to::setAlpha)). //
                setCompleteListener(() -> callback.onComplete(from, to, this));

		Services.audio.play("sounds/page-open-ingame.mp3");
    }

    @Override
    public final void exit(Screen from, Screen to, ScreenStack.Callback callback) {
        // The overlay fades from whatever alpha it reached and then detaches itself, while
        // completion is reported by from's parallel fade.
        Services.primaryStore.tween(overlay). //
                setDuration(outDuration). //
                addTarget(new FloatTarget(overlay.getAlpha(), 0, overlay::setAlpha)). //
                setCompleteListener(overlay::removeFromParent);

		Services.primaryStore.tween(from). //
                setDuration(outDuration). //
                addTarget(new FloatTarget(from.getAlpha(), 0, from::setAlpha)). //
                setCompleteListener(() -> callback.onComplete(from, to, this));

		Services.audio.play("sounds/page-close-ingame.mp3");
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }
}
