/*
 * Walks the player through equipping a first looted sword by tracking which screen is shown and
 * which card is centered. Screen changes arrive in onPair and carousel selections in onSelected,
 * and both feed setStep. setStep shows the hint for the new LootStep and enables the equip button
 * only at EquipItem. The step field is the shared state. The selection listener is added on
 * entering an equip dialog that has a primary button and removed on leaving any equip dialog, and
 * while the tile hint is anchored, slot events animate the highlight.
 */
package com.valdarix.tutorial2;

import com.valdarix.Services;
import com.valdarix.board.Slot;
import com.valdarix.h.tween.value.FloatTarget;
import com.valdarix.item.unique.UniqueItem;
import com.valdarix.game.Card;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.EquipDialog;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.screens.TowerSkillsScreen;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.CommandWidget;
import com.valdarix.ui.widgets.SpeechBubble;

/**
 * A tutorial explaining the loot system.
 */
public final class LootTutorial extends TutorialBase implements CardCarousel.SelectionListener {
    // Managed objects.
    private WidgetAnchor highlight;

    // Event state.
    private LootStep step = LootStep.None;

    /**
     * If the game screen is already current, the tile hint is shown right away instead of after
     * the next onPair.
     */
    @Override
    public final void attach(TutorialOverlay overlay) {
        super.attach(overlay);

        // Set initial step. We might already start in game screen.
        if (Services.screens.current() instanceof GameScreen) setStep(LootStep.SelectTile);

        // Lock input in advance.
        lockInput();
    }

    @Override
    public final void detach() {
        super.detach();
    }

    @Override
    public final void onPair(Screen from, Screen to) {
        // Remove listener from inventory.
        if (from instanceof EquipDialog) {
            ((EquipDialog) from).getInventoryPanel().selectionListeners.remove(this);
        }

        // Branches are checked in order and the last one falls back to None, so any screen not
        // listed clears the hint.
        if (to instanceof TowerSkillsScreen) {
            setStep(LootStep.SelectSlot);
        } else if (to instanceof EquipDialog) {
            EquipDialog equipDialog = (EquipDialog) to;

            // Handle limited view.
            if (!equipDialog.hasPrimaryButton()) {
                // A dialog without a primary button gets no hint and no selection listener,
                // because the method returns before registering.
                setStep(LootStep.None);
                return;
            }

            // Update step.
            if (equipDialog.getInventoryPanel().getCenterItem() instanceof UniqueItem) {
                setStep(LootStep.EquipItem);
            } else {
                setStep(LootStep.SelectItem);
            }

            // Observe inventory.
            equipDialog.getInventoryPanel().selectionListeners.add(this);
        } else if (to instanceof GameScreen) {
            setStep(LootStep.SelectTile);
        } else {
            setStep(LootStep.None);
        }
    }

    /**
     * Mirrors the centered-item check in onPair, so swiping away from the UniqueItem returns the
     * hint to SelectItem.
     */
    @Override
    public final void onSelected(Card selected) {
        if (selected instanceof UniqueItem) {
            setStep(LootStep.EquipItem);
        } else {
            setStep(LootStep.SelectItem);
        }
    }

    // <editor-fold desc="Steps">

    private void setStep(LootStep step) {
        // Re-entering the current step does nothing, so repeated onPair or onSelected calls with
        // the same result do not rebuild the hint.
        if (this.step == step) return;
        this.step = step;

        switch (step) {
            case SelectTile:
                // A fresh anchor is made each time the tile step starts, and onEvent and
                // consumesEvent compare anchors by identity, so only the latest one matches.
                highlight = new WidgetAnchor(16, 13);
                getScreen().showHint(
                        "The last creep dropped a sword. Your first loot!\n"
                                + highlight("Give it to your Dandelion!"),
                        0.6f,
                        highlight,
                        bubble -> {
                            bubble.setArrowRatio(0.2f);
                            bubble.setSide(SpeechBubble.Side.Left);
                        });
                break;
            case SelectSlot:
                getScreen().showHint(
                        highlight("Tap any inventory slot!"),
                        0.5f,
                        new FixedPosition(0.6f * Services.game.getWorldWidth(), 0.5f * Services.game.getWorldHeight()),
                        bubble -> {
                            bubble.setArrowRatio(1f);
                            bubble.setSide(SpeechBubble.Side.Left);
                            bubble.setEdge(SpeechBubble.Edge.Top);
                        });
                break;
            case SelectItem:
                getScreen().showHint(
                        "Swipe to flip through your available cards.\n"
                                + highlight("Find the Baby Sword!"),
                        0.6f,
                        new FixedPosition(560, 400),
                        bubble -> {
                            bubble.setArrowRatio(1f);
                            bubble.setEdge(SpeechBubble.Edge.Top);
                        });
                break;
            case EquipItem:
                getScreen().showHint(
                        "Excellent!\n"
                                + highlight("Tap here to equip the Baby Sword!"),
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

        // Only enable the equip button while the sword is selected.
        if (Services.screens.current() instanceof EquipDialog) {
            // Runs after every step change, including None, so switching from EquipItem back to
            // SelectItem disables the button again.
            EquipDialog equipDialog = (EquipDialog) Services.screens.current();
            equipDialog.getPrimaryButton().setEnabled(step == LootStep.EquipItem);
        }
    }

    // </editor-fold>

    // <editor-fold desc="Events">

    @Override
    public final void onEvent(Slot slot) {
        super.onEvent(slot);

        // Animate highlight.
        if (getScreen().getAnchor() == highlight) {
            // Tapping the highlighted slot slides the anchor to offset 104, -12 over 0.25 seconds
            // and returns, so the reset tween below is not started.
            if (slot == highlight.getActor()) {
                Services.primaryStore.tween(highlight).setDuration(0.25f).setEasing(CommandWidget.showAnimation)
                        .addTarget(new FloatTarget(highlight.getOffsetX(), 104.0f, highlight::setOffsetX))
                        .addTarget(new FloatTarget(highlight.getOffsetY(), -12.0f, highlight::setOffsetY));
                return;
            }
            // Any other slot eases the anchor back to offset 0, 0, returning the highlight to its
            // resting place.
            Services.primaryStore.tween(highlight).setDuration(0.25f).setEasing(CommandWidget.hideAnimation)
                    .addTarget(new FloatTarget(highlight.getOffsetX(), 0.0f, highlight::setOffsetX))
                    .addTarget(new FloatTarget(highlight.getOffsetY(), 0.0f, highlight::setOffsetY));
        }
    }

    @Override
    public final boolean consumesEvent(Slot slot) {
        // The event is consumed only while the tile hint is anchored and only for the highlighted
        // slot; every other case passes through.
        if (getScreen().getAnchor() == highlight) {
            if (slot == highlight.getActor()) return true;
            return false;
        }

        return false;
    }

    /**
     * Returns true for every step, including None.
     */
    @Override
    public final boolean blocksMenu() {
        return true;
    }

    // </editor-fold>

    enum LootStep {
        None,
        SelectTile,
        SelectSlot,
        SelectItem,
        EquipItem
    }
}
