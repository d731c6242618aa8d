/*
 * Guides the player from the game board to drinking a potion on the Dandelion tower, advancing a
 * PotionStep as screens change and as cards are centered. onPair maps each new screen to a step
 * and adds or removes this object as a card view selection listener, and onSelected refines the
 * step inside the potion panel. setStep shows the matching hint and enables the drink button only
 * at DrinkPotion. Input is locked in attach and unlocked in detach before the base detach runs.
 */
package com.valdarix.tutorial2;

import com.valdarix.Services;
import com.valdarix.board.Slot;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.game.Card;
import com.valdarix.model.cards.potion.Potion;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.DrinkPotionPanel;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.screens.TowerSkillsScreen;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.CommandWidget;
import com.valdarix.ui.widgets.SpeechBubble;

/**
 * A tutorial explaining the potion system.
 */
public final class PotionTutorial extends TutorialBase implements CardCarousel.SelectionListener {
    // Managed objects.
    private WidgetAnchor highlight;

    // Event state.
    private PotionStep step = PotionStep.None;

    /**
     * Starting in the game screen shows the tile hint at once rather than after the next onPair.
     */
    @Override
    public final void attach(TutorialOverlay overlay) {
        super.attach(overlay);

        // Set initial step. We might already start in game screen.
        if (Services.screens.current() instanceof GameScreen) setStep(PotionStep.SelectTile);

        // Lock input in advance.
        lockInput();
    }

    @Override
    public final void detach() {
        // Unlocks before the base detach, matching the lockInput call made in attach.
        unlockInput();
        super.detach();
    }

    /**
     * Listener removal comes first, so a panel being left stops reporting selections before the
     * new screen's step is set.
     */
    @Override
    public final void onPair(Screen from, Screen to) {
        // Remove listener from potions.
        if (from instanceof DrinkPotionPanel) {
            ((DrinkPotionPanel) from).getCardView().selectionListeners.remove(this);
        }

        // Entering the tower skills screen maps to PressPotionsButton, whose hint points at the
        // potion box.
        if (to instanceof TowerSkillsScreen) {
            setStep(PotionStep.PressPotionsButton);
        } else if (to instanceof DrinkPotionPanel) {
            DrinkPotionPanel drinkPotionPanel = (DrinkPotionPanel) to;

            // Handle limited view.
            if (!drinkPotionPanel.hasDrinkButton()) {
                setStep(PotionStep.None);
                return;
            }

            // Update step.
            if (drinkPotionPanel.getCardView().getCenterItem() instanceof Potion) {
                setStep(PotionStep.DrinkPotion);
            } else {
                setStep(PotionStep.SelectPotion);
            }

            // Observe potions.
            drinkPotionPanel.getCardView().selectionListeners.add(this);
        } else if (to instanceof GameScreen) {
            setStep(PotionStep.SelectTile);
        } else {
            setStep(PotionStep.None);
        }
    }

    /**
     * Called by the card view while this object is registered: a centered Potion gives DrinkPotion
     * and anything else gives SelectPotion.
     */
    @Override
    public final void onSelected(Card selected) {
        if (selected instanceof Potion) {
            setStep(PotionStep.DrinkPotion);
        } else {
            setStep(PotionStep.SelectPotion);
        }
    }

    // <editor-fold desc="Steps">

    private void setStep(PotionStep potionStep) {
        // Equal steps return early, so the hint and button state are not rebuilt when nothing
        // changed.
        if (step == potionStep) return;
        step = potionStep;

        switch (potionStep) {
            case SelectTile:
                // Replaced on each entry into SelectTile; the identity checks in onEvent and
                // consumesEvent match only this newest anchor.
                highlight = new WidgetAnchor(16, 13);
                getScreen().showHint(
                        "The last creep dropped a potion. Potions change towers permanently. Very powerful!\n"
                                + highlight("Give it to your Dandelion!"),
                        0.8f,
                        highlight,
                        bubble -> {
                            bubble.setArrowRatio(0.3f);
                            bubble.setSide(SpeechBubble.Side.Left);
                        });
                break;
            case PressPotionsButton:
                // The bubble is placed relative to world size, at half the width and a quarter of
                // the height.
                getScreen().showHint(
                        highlight("Tap on the potion box") + " to view your available potions.",
                        0.75f,
                        new FixedPosition(0.5f * Services.game.getWorldWidth(), 0.25f * Services.game.getWorldHeight()),
                        bubble -> {
                            bubble.setArrowRatio(0.5f);
                            bubble.setSide(SpeechBubble.Side.Left);
                            bubble.setEdge(SpeechBubble.Edge.Top);
                        });
                break;
            case SelectPotion:
                getScreen().showHint(
                        "Swipe to flip through your available cards.\n"
                                + highlight("Find the Potion of Speed!"),
                        0.6f,
                        new FixedPosition(560, 400),
                        bubble -> {
                            bubble.setArrowRatio(1f);
                            bubble.setEdge(SpeechBubble.Edge.Top);
                        });
                break;
            case DrinkPotion:
                getScreen().showHint(
                        "Excellent!\n"
                                + highlight("Tap here to drink the potion!"),
                        0.6f,
                        new FixedPosition(166 + 2, 100),
                        bubble -> {
                            bubble.setArrowRatio(0.3f);
                            bubble.setEdge(SpeechBubble.Edge.Bottom);
                        });
                break;
            case None:
                getScreen().clearHint();
                break;
        }

        // Only enable the drink button while the potion is selected.
        if (Services.screens.current() instanceof DrinkPotionPanel) {
            // Checked against the current screen, so this is skipped outside the panel; inside it,
            // every step other than DrinkPotion disables the button.
            DrinkPotionPanel drinkPotionPanel = (DrinkPotionPanel) Services.screens.current();
            drinkPotionPanel.getDrinkButton().setEnabled(potionStep == PotionStep.DrinkPotion);
        }
    }

    // </editor-fold>

    // <editor-fold desc="Events">

    @Override
    public final void onEvent(Slot slot) {
        super.onEvent(slot);

        // Animate highlight.
        if (getScreen().getAnchor() == highlight) {
            // A tap on the highlighted slot moves the anchor offset toward 104, -12 with the show
            // easing, then returns so the reset below is not started.
            if (slot == highlight.getActor()) {
                Services.primaryStore.tween(highlight).setDuration(0.25f).setEasing(CommandWidget.showAnimation)
                        .addTarget(new FloatTarget(highlight.getOffsetX(), 104.0f, highlight::setOffsetX))
                        .addTarget(new FloatTarget(highlight.getOffsetY(), -12.0f, highlight::setOffsetY));
                return;
            }
            // Taps elsewhere ease the offset back to 0, 0 over the same 0.25 seconds.
            Services.primaryStore.tween(highlight).setDuration(0.25f).setEasing(CommandWidget.hideAnimation)
                    .addTarget(new FloatTarget(highlight.getOffsetX(), 0.0f, highlight::setOffsetX))
                    .addTarget(new FloatTarget(highlight.getOffsetY(), 0.0f, highlight::setOffsetY));
        }
    }

    @Override
    public final boolean consumesEvent(Slot slot) {
        // Consumes only the highlighted slot's event, and only while the tile hint is the active
        // anchor; everything else returns false.
        if (getScreen().getAnchor() == highlight) {
            if (slot == highlight.getActor()) return true;
            return false;
        }

        return false;
    }

    /**
     * Pause stays blocked for the whole tutorial, whatever the step.
     */
    @Override
    public final boolean blocksPause() {
        return true;
    }

    // </editor-fold>

    enum PotionStep {
        None,
        SelectTile,
        PressPotionsButton,
        SelectPotion,
        DrinkPotion
    }
}
