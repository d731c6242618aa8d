package com.valdarix.tutorial;

import com.valdarix.game.tutorial.TutorialStep;

/**
 * Done when the dropped Pumpkins are transmuted.
 */
public final class ItemCollectStep extends TutorialStep {
    public ItemCollectStep() {
        super(Trigger.ItemTransmuted);
    }
}
