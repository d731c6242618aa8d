/*
 * Leads the player from the game screen through a done dialog into the equip dialog to transmute
 * Pumpkin cards, tracking progress in a TransmuteStep. onPair maps each screen to a step and
 * manages this object's inventory selection listener. onSelected switches between finding and
 * transmuting Pumpkins, and setStep shows the matching hint. Detaching schedules removal of the UI
 * layer screen one second later.
 */
package com.valdarix.tutorial2;

import com.valdarix.Services;
import com.valdarix.item.unique.Pumpkin;
import com.valdarix.game.Card;
import com.valdarix.ui.screen.Screen;
import com.valdarix.ui.screens.DoneDialog;
import com.valdarix.ui.screens.EquipDialog;
import com.valdarix.ui.screens.GameScreen;
import com.valdarix.ui.widgets.CardCarousel;
import com.valdarix.ui.widgets.SpeechBubble;

/**
 * A tutorial explaining the transmutation of items.
 */
public final class TransmuteTutorial extends TutorialBase implements CardCarousel.SelectionListener {
    // Event state.
    private TransmuteStep step = TransmuteStep.None;

    /**
     * Starting in the game screen shows the Pumpkin drop hint immediately; input is locked
     * afterward in either case.
     */
    @Override
    public final void attach(TutorialOverlay overlay) {
        super.attach(overlay);

        // Set initial step. We might already start in game screen.
        if (Services.screens.current() instanceof GameScreen) setStep(TransmuteStep.SelectStats);

        // Lock input in advance.
        lockInput();
    }

    @Override
    public final void detach() {
        super.detach();

        // Switch screens after one second.
        Services.primaryStore.tween(new Object()).setDuration(1.0f).setCompleteListener(() -> {
            Services.screens.removeScreen(Services.uiLayer);
        });
    }

    /**
     * There is no limited-view check here, so every equip dialog gets a step and the selection
     * listener.
     */
    @Override
    public final void onPair(Screen from, Screen to) {
        // Remove listener from inventory.
        if (from instanceof EquipDialog) {
            ((EquipDialog) from).getInventoryPanel().selectionListeners.remove(this);
        }

        // A done dialog maps to SelectItems, whose hint asks the player to open the item deck.
        if (to instanceof DoneDialog) {
            setStep(TransmuteStep.SelectItems);
        } else if (to instanceof EquipDialog) {
            EquipDialog equipDialog = (EquipDialog) to;

            // Update step.
            if (equipDialog.getInventoryPanel().getCenterItem() instanceof Pumpkin) {
                // A dialog that opens with a Pumpkin centered goes straight to TransmuteItem;
                // otherwise the player is asked to find it.
                setStep(TransmuteStep.TransmuteItem);
            } else {
                setStep(TransmuteStep.SelectItem);
            }

            // Observe inventory.
            equipDialog.getInventoryPanel().selectionListeners.add(this);
        } else if (to instanceof GameScreen) {
            setStep(TransmuteStep.SelectStats);
        } else {
            // Any unlisted screen clears the hint through None.
            setStep(TransmuteStep.None);
        }
    }

    @Override
    public final void onSelected(Card selected) {
        // setStep calls getScreen() directly, so selections that arrive while no screen is present
        // are ignored.
        if (getScreen() != null) {
            if (selected instanceof Pumpkin) {
                setStep(TransmuteStep.TransmuteItem);
            } else {
                setStep(TransmuteStep.SelectItem);
            }
        }

    }

    // <editor-fold desc="Steps">

    private void setStep(TransmuteStep step) {
        // Unchanged steps return early, so the same hint is not shown twice.
        if (this.step == step) return;
        this.step = step;

        // The switch only swaps hints; no button is enabled or disabled here.
        switch (step) {
            case SelectStats:
                // Anchored at a fixed point rather than a WidgetAnchor, and this class overrides
                // neither onEvent nor consumesEvent.
                getScreen().showHint(
                        "The last creep dropped four Pumpkins!\n"
                                + highlight("Transmute them to something better."),
                        0.6f,
                        new FixedPosition(260, 100),
                        bubble -> {
                            bubble.setArrowRatio(0.2f);
                            bubble.setSide(SpeechBubble.Side.Left);
                        });
                break;
            case SelectItems:
                getScreen().showHint(
                        highlight("Tap here to open your item deck."),
                        0.5f,
                        new FixedPosition(0.5f * Services.game.getWorldWidth(), 0.25f * Services.game.getWorldHeight()),
                        bubble -> {
                            bubble.setArrowRatio(0.5f);
                            bubble.setSide(SpeechBubble.Side.Left);
                            bubble.setEdge(SpeechBubble.Edge.Top);
                        });
                break;
            case SelectItem:
                getScreen().showHint(
                        "Swipe to flip through your available cards.\n"
                                + highlight("Find the Pumpkins!"),
                        0.6f,
                        new FixedPosition(560, 400),
                        bubble -> {
                            bubble.setArrowRatio(1f);
                            bubble.setEdge(SpeechBubble.Edge.Top);
                        });
                break;
            // Reached only when a Pumpkin is centered, through onPair or onSelected.
            case TransmuteItem:
                getScreen().showHint(
                        "Transmute four cards to get a card with higher rarity.\n"
                                + highlight("Drag and swipe up to transmute a card."),
                        0.6f,
                        new FixedPosition(300, 400),
                        bubble -> {
                            bubble.setArrowRatio(0.5f);
                            bubble.setEdge(SpeechBubble.Edge.Top);
                        });
                break;
            case None:
                getScreen().clearHint();
                break;
        }
    }

    // </editor-fold>

    /**
     * The Pumpkins in the item deck must be selectable, or they cannot be transmuted.
     */
    @Override
    public final boolean allowsSelection() {
        return true;
    }

    /**
     * Skip is blocked for every step.
     */
    @Override
    public final boolean blocksSkip() {
        return true;
    }

    enum TransmuteStep {
        None,
        SelectStats,
        SelectItems,
        SelectItem,
        TransmuteItem
    }
}
