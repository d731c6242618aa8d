/*
 * Plays a trade reveal: enter fades the incoming page and a dim overlay in while an aura set to
 * the offered rarity spins and shrinks on the game's UI root, and exit collapses the card stack
 * page and removes the overlay. The overlay made in enter is held for exit, so each instance
 * expects enter before exit.
 */
package com.valdarix.ui.transition;

import com.valdarix.Services;
import com.valdarix.h.tween.easing.Linear;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.ui.widget.Group;
import com.valdarix.game.Rarity;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screen.ScreenStack;
import com.valdarix.ui.screens.CardStackView;
import com.valdarix.ui.widgets.RarityAura;

public final class TradeTransition implements Transition {

    private final Rarity tradeOffer;
    private DimOverlay overlay;

    public TradeTransition(Rarity tradeOffer) {
        this.tradeOffer = tradeOffer;
    }

    @Override
    public final void enter(Screen from, Screen to, ScreenStack.Callback callback) {
        overlay = new DimOverlay();
        overlay.setAlpha(0);
        from.add(overlay);

        // The aura is attached to the UI root rather than to either page, and it detaches itself
        // after about one second.
        Group overlayGroup = Services.game.getUiRoot();

        RarityAura aura = new RarityAura();
        // Fixed position: x = 380 * 0.8 = 304, y = 352.8.
        aura.setX(380f * 0.8f);
        aura.setY(352.8f);
        overlayGroup.add(aura);

        aura.setRarity(tradeOffer);
        // Over 0.5 seconds the aura turns 45 degrees, drops from alpha 1 to 0.5 and shrinks from
        // scale 4 to 1; then a second 0.5-second tween fades it from 0.5 to 0 and detaches it.
        Services.primaryStore.tween(aura). //
                setDuration(0.5f). //
                setEasing(Linear.instance). //
                addTarget(new FloatTarget(aura.getRotation(), aura.getRotation() + 45f, aura::setRotation)). //
                addTarget(new FloatTarget(1, 0.5f, aura::setAlpha)). //
                addTarget(new FloatTarget(4, 1, aura::setScale)) //
                .setCompleteListener(() -> {
                    RarityAura fadingAura = aura;
                    Services.primaryStore.tween(fadingAura). //
                            setDuration(0.5f). //
                            addTarget(new FloatTarget(fadingAura.getAlpha(), 0, fadingAura::setAlpha)). //
                            setCompleteListener(fadingAura::removeFromParent);
                });

        Services.audio.play("sounds/trade-complete.mp3");

		Services.primaryStore.tween(overlay). //
                setDuration(0.5f). //
                addTarget(new FloatTarget(0, 1, overlay::setAlpha));

		// Only to's 0.5-second fade fires the callback, so the aura is still fading when the stack
		// is told the transition is done.
		Services.primaryStore.tween(to). //
                setDuration(0.5f). //
                addTarget(new FloatTarget(0, 1, to::setAlpha)). //
                setCompleteListener(() -> callback.onComplete(from, to, this));
    }

    @Override
    public final void exit(Screen from, Screen to, ScreenStack.Callback callback) {
        Services.primaryStore.tween(overlay). //
                setDuration(0.3f). //
                addTarget(new FloatTarget(overlay.getAlpha(), 0, overlay::setAlpha)). //
                setCompleteListener(overlay::removeFromParent);

        // from must be a CardStackView or the cast throws; over 0.3 seconds its spread goes from 0
        // to 1 while it fades out and shrinks from its x scale to 0.01.
        CardStackView popup = (CardStackView)from;
        Services.primaryStore.tween(popup). //
                setDuration(0.3f). //
                addTarget(new FloatTarget(0, 1, popup::setSpread)). //
                addTarget(new FloatTarget(1, 0, popup::setAlpha)). //
                addTarget(new FloatTarget(popup.getScaleX(), 0.01f, popup::setScale)). //
                setCompleteListener(() -> callback.onComplete(from, to, this));
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }
}
